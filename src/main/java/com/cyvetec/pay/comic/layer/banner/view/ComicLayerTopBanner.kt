/*
 * Shows the membership tip row above a pay layer: a title, an optional open button and an animated
 * icon, all filled from a PriorityBanner loaded through ComicLayerBannerDbManager with code 1. The
 * constructor picks the colour scheme once, from the ForcePurpleStyle attribute and the user's VIP
 * state. initData then loads the banner, and bindMemberTips sets the visibility, the icon and the
 * entry animation. Whether the animation plays can depend on a per-comic shown flag kept in
 * VipComicSpHelper, so binding the same comic again may show the row without animation. Clicks go
 * to ComicBannerHelper with code 1 unless the layer is blocked.
 */
package com.cyvetec.pay.comic.layer.banner.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.view.animation.AccelerateInterpolator

import com.cyvetec.client.library.pay.R
import com.cyvetec.image.impl.KKGifPlayer
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.KKUriUtil
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.pay.comic.layer.ad.contract.ComicLayerAdContract
import com.cyvetec.pay.comic.layer.banner.util.ComicBannerHelper
import com.cyvetec.pay.comic.layer.banner.util.ComicLayerBannerDbManager
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.consume.model.PriorityBanner
import com.cyvetec.pay.member.util.KKVipManager
import com.cyvetec.pay.member.util.VipComicSpHelper

import kotlinx.android.synthetic.main.comic_pay_layer_top_banner.view.*

/**
 * 斜收费气泡顶部横幅 View
 * 支持配置：文本、跳转、以及广告
 */
class ComicLayerTopBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), View.OnClickListener {

    private var banner: PriorityBanner? = null
    private var layerData: LayerData? = null
    private var presenter: ComicLayerAdContract.Presenter? = null

    init {
        setBackgroundColor(UIUtil.getColorById(R.color.color_ffffff))
        View.inflate(context, R.layout.comic_pay_layer_top_banner, this)
        val forcePurpleStyle: Boolean
        // ForcePurpleStyle is false when the view is built in code without attrs, or when the
        // attribute is absent.
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.ComicLayerTopBanner)
            forcePurpleStyle =
                typedArray.getBoolean(R.styleable.ComicLayerTopBanner_ForcePurpleStyle, false)
            typedArray.recycle()

        } else {
            forcePurpleStyle = false
        }
        // The non-member backgrounds and colours replace the inflated ones only when the style is
        // not forced and the user is not a VIP; otherwise the layout's own styling stays.
        if (!forcePurpleStyle && !KKVipManager.isUserVip(context)) {
            memberTipsLayout.background =
                UIUtil.getDrawableById(R.drawable.bg_comic_pay_member_no)
            memberTips.setTextColor(UIUtil.getColorById(R.color.color_442509))
            memberOPen.background =
                UIUtil.getDrawableById(R.drawable.btn_members_open_orange)
            memberOPen.setTextColor(UIUtil.getColorById(R.color.color_442509))
        }
        // The padding is set for both schemes, after any background change.
        memberOPen.setPadding(UIUtil.dpToPx(12f), 0, UIUtil.dpToPx(22f), 0)

        setOnClickListener(this)
    }

    fun initData(data: LayerData?, presenter: ComicLayerAdContract.Presenter? = null) {
        this.layerData = data
        this.presenter = presenter
        // Unlike the bottom banner, any non-null banner counts as displayed here, so an empty
        // title still triggers display reporting and the ad check.
        ComicLayerBannerDbManager.loadBanner(1, data) { priorityBanner, _ ->
            this.banner = priorityBanner
            val isBannerDisplayed = bindMemberTips(data, priorityBanner)
            if (isBannerDisplayed) {
                //上报控件展示
                ComicBannerHelper.showPriorityBanner(1, data, priorityBanner)
                //添加广告曝光埋点
                tryShowAd(priorityBanner, 1)
            }
        }
    }

    /**
     * 尝试上报广告数据
     */
    private fun tryShowAd(priorityBanner: PriorityBanner?, type: Int) {
        if (priorityBanner != null && priorityBanner.isTextTypeFive()) {
            presenter?.tryShowAd(layerData, priorityBanner.avdInfo, type)
        }
    }

    // Returns true for every non-null banner, and a null title becomes empty text. The button
    // shows only when targetTitle is non-empty and the action is not a none action. For example, a
    // null action makes the second test pass, but its null targetTitle still hides the button.
    private fun bindMemberTips(layerData: LayerData?, banner: PriorityBanner?): Boolean {
        if (banner != null) {
            visibility = View.VISIBLE
            memberTips.text = banner.title ?: ""
            val targetTitle = banner.action?.targetTitle
            memberOPen.text = targetTitle
            memberOPen.visibility =
                if (!TextUtils.isEmpty(targetTitle) && banner.action?.isNoneAction() != true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // Uses the banner's pic when present and the bundled crown GIF otherwise; both loop
            // under Auto_Always.
            if(!TextUtils.isEmpty(banner.pic)){
                KKGifPlayer.with(getContext()).uri(banner.pic).playPolicy(PlayPolicy.Auto_Always).build().into(ic_member)
            }else{
                KKGifPlayer.with(getContext()).uri(KKUriUtil.getUriForResource(R.drawable.vip_crown_gif)).playPolicy(PlayPolicy.Auto_Always).build().into(ic_member)
            }
            // Type 1 fades and type 2 scales, but only when shouldShowMemberTips allows it; any
            // other type value leaves memberTipsLayout in its current state.
            when (banner.topBannerAnimType) {
                1 -> {
                    if (shouldShowMemberTips(layerData, banner)) {
                        playAlphaAnim(memberTipsLayout)
                    } else {
                        showMemberTips()
                    }
                }
                2 -> {
                    if (shouldShowMemberTips(layerData, banner)) {
                        playScaleAnim(memberTipsLayout)
                    } else {
                        showMemberTips()
                    }
                }

                0 -> {
                    showMemberTips()
                }
            }
        } else {
            visibility = View.GONE
            return false
        }
        return true
    }

    private fun showMemberTips() {
        memberTipsLayout.alpha = 1f
        memberTipsLayout.visibility = View.VISIBLE
    }

    // Show type 1 animates only the first time for a comicId, type 0 always animates, and any
    // other value never animates, so the row is shown statically instead. When layerData is null,
    // the key becomes the string "null", which all such calls share.
    private fun shouldShowMemberTips(layerData: LayerData?, banner: PriorityBanner): Boolean {
        return when (banner.topBannerShowType) {
            1 -> {
                checkAndMarkShown(layerData?.comicId.toString())
            }
            0 -> {
                true
            }
            else -> {
                false
            }
        }
    }


    // Checking and recording happen in one step, so the first call for an id returns true and
    // stores the id, and every later call returns false.
    private fun checkAndMarkShown(topicId: String): Boolean {
        val isTopicIdExist = VipComicSpHelper.isTopicShowed(topicId)
        return if (isTopicIdExist) {
            false
        } else {
            VipComicSpHelper.addShowedTopicId(topicId)
            true
        }
    }

    private fun playAlphaAnim(view: View) {
        // The layout is made visible but fully transparent first, so it takes its space without
        // flashing; after 300 ms it fades to full opacity over 1000 ms.
        memberTipsLayout.alpha = 0f
        memberTipsLayout.visibility = View.VISIBLE
        view.postDelayed({
            ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply {
                duration = 1000
                start()
            }
        }, 300)
    }

    private fun playScaleAnim(view: View) {
        memberTipsLayout.alpha = 0f
        memberTipsLayout.visibility = View.VISIBLE
        // After 300 ms, alpha goes from 0 to 1 while both scales go 0 → 1.2 → 1, an overshoot, all
        // played together; the set's 500 ms duration overrides the duration of each child.
        view.postDelayed({
            AnimatorSet().apply {
                val alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
                val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1.2f, 1f).apply {
                    interpolator = AccelerateInterpolator()
                }
                val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1.2f, 1f).apply {
                    interpolator = AccelerateInterpolator()
                }
                playTogether(alpha, scaleX, scaleY)
                duration = 500
                start()
            }
        }, 300)
    }

    override fun onClick(view: View) {
        // While the layer is blocked, clicks are ignored and nothing is forwarded.
        if (layerData?.isLayerBlocked == true) {
            return
        }
        ComicBannerHelper.handleBannerDisplay(banner, 1, layerData, presenter)
    }
}
