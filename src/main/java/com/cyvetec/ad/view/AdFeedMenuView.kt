/*
 * Shows the menu bar of a feed ad. It picks a layout per feed style, fills in the icon, title and
 * content text, and styles the action button. The close icon sends "not interested" feedback
 * through the stored config. It can also run a one-time animation that widens the action button
 * across the bar. getMenuLayoutId sets needExpandCloseIvTouch and onMenuInflated reads it, so the
 * layout must be chosen before the inflation callback runs. bindConfig must supply a config before
 * a close click can send anything.
 */
package com.cyvetec.ad.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.cyvetec.ad.AdFeedbackBuilder
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.nativ.AdViewStyle.AD_VIEW_STYLE_DEFAULT_LINEAR
import com.cyvetec.library.ad.nativ.AdViewStyle.AD_VIEW_STYLE_FAV_SMALL
import com.cyvetec.library.ad.nativ.AdViewStyle.AD_VIEW_STYLE_SOCIAL_DETAIL
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.expandTouchArea
import com.cyvetec.library.client.ad.abs.R
import com.cyvetec.library.image.callback.KKImageLoadCallbackAdapter
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKAnimationInformation
import com.cyvetec.library.image.request.param.KKImageInfo
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.ui.view.standardizedbutton.KKButtonColorProfile
import com.cyvetec.library.ui.view.standardizedbutton.KKButtonSizeOption

/**
 * 信息流广告view item
 */
class AdFeedMenuView : BaseFeedMenuView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet?) : super(context, attr)

    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(context, attr, defStyle)

    /**
     * Gates the widening animation in isLinearStyle. It is set both by setNewFeedStyle and by
     * every bindFeedContent call.
     */
    private var newFeedStyle: Boolean = false

    // 是否需要扩大dislike 点击区域
    var needExpandCloseIvTouch = false

    fun setNewFeedStyle(style: Boolean) {
        newFeedStyle = style
    }

    /**
     * Runs after the layout from getMenuLayoutId has been inflated, so needExpandCloseIvTouch
     * already reflects the current feedStyle.
     */
    override fun onMenuInflated() {
        // 扩大dislike 点击区域
        if (needExpandCloseIvTouch) {
            val expendSize = resources.getDimensionPixelSize(R.dimen.dimens_12dp)
            closeIv.expandTouchArea(expendSize)
        }
        // Clicks on the close icon are routed to this view's own onClick, so dislike handling
        // lives in one place.
        closeIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@AdFeedMenuView.onClick(this@AdFeedMenuView)
            }
        })
        // Only the social detail style gets the light gray fill with dark gray text. Other styles
        // keep the button's existing colors.
        if (AD_VIEW_STYLE_SOCIAL_DETAIL == feedStyle) {
            feedButton.colorProfile = KKButtonColorProfile(
                    Color.parseColor("#F7F7F8"),
                    false,
                    Color.parseColor("#F7F7F8"), Color.parseColor("#666666")
            )
        }
    }

    /**
     * Besides returning the layout, this sets the touch-expansion flag as a side effect. The
     * default linear style and any unknown style share the same layout and both expand the close
     * icon's touch area.
     */
    override fun getMenuLayoutId(): Int {
        return when (feedStyle) {
            AD_VIEW_STYLE_DEFAULT_LINEAR -> {
                needExpandCloseIvTouch = true
                R.layout.view_ad_feed_menu
            }
            AD_VIEW_STYLE_FAV_SMALL -> {
                needExpandCloseIvTouch = false
                R.layout.view_ad_fav_small_menu
            }
            AD_VIEW_STYLE_SOCIAL_DETAIL -> {
                needExpandCloseIvTouch = false
                R.layout.view_ad_feed_post_detail_menu
            }
            else -> {
                needExpandCloseIvTouch = true
                R.layout.view_ad_feed_menu
            }
        }
    }

    /**
     * The content line shows only when both title and content are non-empty. For example, a null
     * title with content "x" puts "x" in the title, and the content line is hidden so the text is
     * not shown twice.
     */
    override fun bindFeedContent(newFeedStyle: Boolean, iconUrl: String?, title: String?, content: String?) {
        this.newFeedStyle = newFeedStyle
        loadIcon(iconUrl)
        contentTv.visibility = if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // In the social detail and small favorite styles, a hidden content line becomes INVISIBLE
        // instead of GONE, so it still holds its space and the row height stays fixed.
        if (View.GONE == contentTv.visibility &&
                (AD_VIEW_STYLE_SOCIAL_DETAIL == feedStyle || AD_VIEW_STYLE_FAV_SMALL == feedStyle)) {
            contentTv.visibility = View.INVISIBLE
        }
        titleTv.text = if (TextUtils.isEmpty(title)) (content ?: "") else title
        contentTv.text = content ?: ""
    }

    /**
     * An empty URL hides the icon at once. Otherwise the icon is shown before loading, the success
     * callback shows it again with its style margin, and a failure hides it and removes the
     * margin.
     */
    private fun loadIcon(iconUrl: String?) {
        if (TextUtils.isEmpty(iconUrl)) {
            hideIcon()
        } else {
            iconView.alpha = 1f
            iconView.visibility = View.VISIBLE
            KKImageRequestBuilder.createForType(false)
                    .setUriFromString(iconUrl)
                    .setRoundingParam(getRoundingParam())
                    .setCallback(object : KKImageLoadCallbackAdapter() {
                        override fun onImageSet(isFinal: Boolean, imageInfo: KKImageInfo?, animtable: KKAnimationInformation?) {
                            super.onImageSet(isFinal, imageInfo, animtable)
                            showIcon()
                        }

                        override fun onFailure(throwable: Throwable?) {
                            super.onFailure(throwable)
                            hideIcon()
                        }
                    })
                    .display(iconView)
        }
    }

    /**
     * Social detail and small favorite icons are drawn as circles. All other styles use a 16
     * radius.
     */
    private fun getRoundingParam(): KKRoundingParam {
        return when (feedStyle) {
            AD_VIEW_STYLE_DEFAULT_LINEAR -> KKRoundingParam.ofRadius(16f)
            AD_VIEW_STYLE_SOCIAL_DETAIL, AD_VIEW_STYLE_FAV_SMALL -> KKRoundingParam().asCircle()!!
            else -> KKRoundingParam.ofRadius(16f)
        }
    }

    /**
     * Removing the right margin along with the icon lets the text start at the row's edge instead
     * of after an empty gap.
     */
    private fun hideIcon() {
        iconView.visibility = View.GONE
        (iconView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = UIUtil.getDimensionPixelSize(R.dimen.dimens_0dp)
    }


    private fun showIcon() {
        iconView.alpha = 1f
        iconView.visibility = View.VISIBLE
        (iconView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = getIconMargin()
    }

    /**
     * The gap between icon and text depends on style: 10dp for linear and unknown styles, 4dp for
     * social detail, and 8dp for small favorite.
     */
    private fun getIconMargin(): Int {
        return when (feedStyle) {
            AD_VIEW_STYLE_DEFAULT_LINEAR -> UIUtil.getDimensionPixelSize(R.dimen.dimens_10dp)
            AD_VIEW_STYLE_SOCIAL_DETAIL -> UIUtil.getDimensionPixelSize(R.dimen.dimens_4dp)
            AD_VIEW_STYLE_FAV_SMALL -> UIUtil.getDimensionPixelSize(R.dimen.dimens_8dp)
            else -> UIUtil.getDimensionPixelSize(R.dimen.dimens_10dp)
        }
    }

    /**
     * 详情页和收藏小图样式使用窄按钮
     */
    override fun getButtonSizeOption(data: AdModel): KKButtonSizeOption {
        // For the two narrow styles, the button's width is forced to DP72 as a side effect. This
        // is skipped when its layout params are not margin params.
        return if (feedStyle != AD_VIEW_STYLE_SOCIAL_DETAIL && feedStyle != AD_VIEW_STYLE_FAV_SMALL) {
            super.getButtonSizeOption(data)
        } else {
            (feedButton?.layoutParams as? ViewGroup.MarginLayoutParams).apply {
                this?.width = DP72
            }
            return KKButtonSizeOption.XSMALL
        }
    }

    /**
     * The same value is used for both sides, so the container stays centered. Nothing changes if
     * the container's params are not margin params.
     */
    override fun setContainerMargin(leftMargin: Int) {
        (container?.layoutParams as? ViewGroup.MarginLayoutParams).apply {
            this?.leftMargin = leftMargin
            this?.rightMargin = leftMargin
        }
    }

    override fun setContainerPadding(padding: Int) {
        container.setPadding(padding, 0, padding, 0)
    }

    override fun setContainerBackground(resId: Int) {
        container.background = context.resources.getDrawable(resId)
    }

    /**
     * A null config is ignored, so any earlier config stays in effect.
     */
    override fun bindConfig(config: AdFeedbackBuilder?) {
        LogUtils.trace("ComicBottomMenuConfig", "设置config。。。。。 ${config?.isEnabled}, ${config?.isDislike()}")
        config?.apply {
            this@AdFeedMenuView.config = this
            visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing until bindConfig has stored a config.
     */
    override fun onClick(view: View?) {
        config?.setContext(context)?.markNotInterested()?.send()
    }

    // 是否为左右样式，刚开始动画隐藏信息栏
    var hasDoneStartBigBtnAnimation = false // 是否已做过隐藏大按钮动画
    /**
     * Skips old-style feeds and install reward ads, and skips if the animation already ran. The
     * end width is the container width minus the close icon's width and left margin and the
     * container's horizontal padding. For example, with a container of 700, close icon 40, margin
     * 10 and padding 20+20, the end width is 610.
     */
    fun isLinearStyle() {
        if (!newFeedStyle) {
            return
        }
        if (isInstallRewardAd()) {
            return
        }
        if (hasDoneStartBigBtnAnimation) {
            return
        }
        // The flag is set before the width comparison, so a check that finds no change also
        // prevents later attempts.
        hasDoneStartBigBtnAnimation = true
        val target = feedButton.width
        val source = container.width - closeIv.width
        val margin = source - ((closeIv.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) - container.paddingLeft - container.paddingRight
        if (target == margin) { // 不需要执行动画
            return
        }
        // The icon and text are hidden and their margins cleared so the growing button can take
        // over the row.
        iconView.visibility = View.GONE
        titleAndContentLyt.visibility = View.INVISIBLE
        (iconView.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, 0)
        (titleAndContentLyt.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, 0)
        (feedButton.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = 0
        // Animates the button's "width" property from its current width (target) to the computed
        // end width (margin) over 500 ms.
        val animator: ObjectAnimator = ObjectAnimator.ofInt(feedButton, "width", target, margin)
        animator.duration = 500
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Once the button has its full width, the text layout becomes GONE so it no longer
                // takes any space.
                titleAndContentLyt.visibility = View.GONE
            }
        })
        animator.start()
    }

}
