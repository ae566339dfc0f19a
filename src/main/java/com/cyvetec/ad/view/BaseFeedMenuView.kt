/*
 * Base for ad menu views placed inside a feed ad container. A subclass supplies the layout id, and
 * inflateMenu stores the style, inflates that layout into this frame and then calls
 * onMenuInflated, after which the lazily looked-up child views can be used. setupMenu or
 * setFeedMenuViewStyle then configure the action button and pass icon, title and content to the
 * subclass's bindFeedContent. setFeedMenuViewStyle also puts this view into the container in place
 * of any earlier view tagged MENU_TAG, wires the button to the KdView and an AdModel, and switches
 * the button between a normal and an install-reward layout, which is recomputed on every button
 * click.
 */
package com.cyvetec.ad.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvetec.ad.AdFeedbackBuilder
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.nativ.AdViewStyle
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.TextUtil
import com.cyvetec.library.client.ad.abs.R
import com.cyvetec.library.ui.view.standardizedbutton.KKButtonSizeOption

abstract class BaseFeedMenuView : FrameLayout, View.OnClickListener {

    abstract fun bindConfig(config: AdFeedbackBuilder?)

    abstract fun onMenuInflated()

    abstract fun getMenuLayoutId(): Int

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Each lazy lookup resolves on first access, so none of these views may be read before
     * inflateMenu has added the menu layout, because the ids are not in the tree until then.
     */
    val container: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ad_feed_menu_container) }

    /**
     * Written by applyInstallRewardStyle and setInstallRewardAd; subclasses read it through
     * isInstallRewardAd.
     */
    private var installRewardAd = false

    /**
     * Stored by inflateMenu; isLinearStyle compares it, so while it is null the reward layout is
     * never chosen.
     */
    protected var feedStyle: AdViewStyle? = null

    protected fun isInstallRewardAd(): Boolean = installRewardAd

    protected fun setInstallRewardAd(isRewardAd: Boolean) {
        installRewardAd = isRewardAd
    }

    val iconView: KKSimpleDraweeView by lazy { findViewById<KKSimpleDraweeView>(R.id.ad_icon) }

    val titleAndContentLyt: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ad_title_content_lyt) }

    val titleTv: TextView by lazy { findViewById<TextView>(R.id.ad_title) }

    val contentTv: TextView by lazy { findViewById<TextView>(R.id.ad_content) }

    val closeIv: ImageView by lazy { findViewById<ImageView>(R.id.ad_close) }

    val feedInstallRewardIcon: ImageView by lazy { findViewById<ImageView>(R.id.ad_install_reward_icon) }

    val feedButton: AdFeedTemplateBtn by lazy { findViewById<AdFeedTemplateBtn>(R.id.adButton) }


    /**
     * Pixel sizes computed once per instance: DP84 width with DP8 left margin is the normal
     * button, while DP97 width, DP17 left margin and DP13 left padding form the install-reward
     * button.
     */
    val DP97 = ResourcesUtils.dp2px(92)
    val DP84 = ResourcesUtils.dp2px(84)
    val DP72 = ResourcesUtils.dp2px(72)
    val DP13 = ResourcesUtils.dp2px(8)
    val DP8 = ResourcesUtils.dp2px(8)
    val DP17 = ResourcesUtils.dp2px(17)

    var config: AdFeedbackBuilder? = null

    var adCloseListener: ((view: View) -> Unit)? = null

    /**
     * feedStyle is set before inflating so that onMenuInflated can already read it, and the layout
     * is attached directly to this view.
     */
    fun inflateMenu(feedStyle: AdViewStyle) {
        this.feedStyle = feedStyle
        inflate(context, getMenuLayoutId(), this)
        onMenuInflated()
    }

    fun setupMenu(spaceHasAd: Boolean, feedAdIcon: String?, feedAdTitle: String?, feedAdContent: String?) {
        // The tag lets setFeedMenuViewStyle find and remove this menu when another one is added to
        // the same container.
        tag = "MENU_TAG"

        // With an ad the button gets the normal layout; without one it is hidden, which also makes
        // a later applyInstallRewardStyle hide the reward icon.
        if (spaceHasAd) {
            feedButton.setSizeOption(KKButtonSizeOption.SMALL)
            feedButton.showText("查看详情")
            val layoutParams = feedButton.layoutParams as? ViewGroup.MarginLayoutParams
            layoutParams?.apply { width = DP84 }
            layoutParams?.apply { leftMargin = DP8 }
            feedButton.setPadding(0, 0, 0, 0)
        } else {
            feedButton.visibility = View.GONE
        }
        bindFeedContent(spaceHasAd, feedAdIcon, feedAdTitle, feedAdContent)
    }


    fun setFeedMenuViewStyle(
        data: AdModel,
        adContainer: ViewGroup,
        kdView: KdView,
        bubble: AdBubbleView? = null
    ): BaseFeedMenuView {

        //如果之前有广告菜单被加进去了这个容器中，把之前那个移除，复用当前这个
        adContainer.removeView(adContainer.findViewWithTag<View>("MENU_TAG"))
        // The tag is set before addView so that a later menu added to the same container can find
        // and remove this one.
        tag = "MENU_TAG"
        // addView gives this view the container's default params, so the cast below needs
        // adContainer to be a LinearLayout or it throws ClassCastException.
        adContainer.addView(this)
        (layoutParams as LinearLayout.LayoutParams).apply {
            width = LinearLayout.LayoutParams.MATCH_PARENT
            height = LinearLayout.LayoutParams.MATCH_PARENT
        }.let { layoutParams = it }


        //绑定跳转
        feedButton.let {
            kdView.bindFeedLoadBtn(it)
            // Visibility is restored here because setupMenu may have hidden the button, and
            // applyInstallRewardStyle only styles a visible button.
            it.visibility = View.VISIBLE
        }

        //大图文样式且按钮文案为空时, 文案设置为查看详情
        if(data.isFeedAdNewStyle() && (data.buttonText.isNullOrEmpty())){
            // This writes into the model itself, so the default text stays for every later bind of
            // the same AdModel.
            data.buttonText = "查看详情"
        }

        feedButton.bindModel(data) {
            kdView.onBannerClicked()
        }

        //通过 getButtonSizeOption() 设置大小，安装红包相关逻辑也在其中更新
        feedButton.setSizeOption(getButtonSizeOption(data))

        feedButton.setClickLisenter(object : IAdFeedTemplateBtn {
            override fun onButtonClick() {
                // Each click re-evaluates the reward layout, so a change in data.isAdRewarded
                // since binding switches the button back to the normal layout.
                updateInstallReward(data)
            }

            override fun onRewardButtonClick() {
                // The flag is set first because showRewardPrompt requires it.
                data.isShowAdRewardPrompt = true
                showRewardPrompt(bubble, data)
            }

            override fun onCloseClick() {
                // Clearing the flag keeps showRewardPrompt from showing the bubble again until the
                // reward button is clicked once more.
                data.isShowAdRewardPrompt = false
                bubble?.visibility = View.GONE
            }
        })

        bindFeedContent(data.isFeedAdNewStyle(), data.iconUrl, data.getDisplayTitle(), data.content)

        return this
    }

    private fun showRewardPrompt(bubble: AdBubbleView?, data: AdModel) {
        // The bubble is skipped if it is missing or already visible, the ad was opened, the reward
        // icon is hidden, the flag is unset, or the prompt text is empty.
        if (bubble != null && data.isShowAdRewardPrompt && !data.isAdOpened && feedInstallRewardIcon.getVisibility() == View.VISIBLE && bubble.getVisibility() != View.VISIBLE) {
            if(TextUtil.isEmpty(data.rewardPrompt)){
                return
            }
            val location = Rect()
            feedInstallRewardIcon.getGlobalVisibleRect(location)
            // Offset = parent width + parent left margin - the icon's on-screen center x; for
            // example 1000 + 30 - 900 = 130 px is passed to showPrompt.
            var width = (bubble.getParent() as ViewGroup).width
            width += ((bubble.getParent() as ViewGroup).layoutParams as MarginLayoutParams).leftMargin
            width -= location.centerX()
            bubble.showPrompt(data.rewardPrompt, width, false)
            bubble.setVisibility(View.VISIBLE)
        }
    }

    private fun isLinearStyle(): Boolean {
        // Only these two styles allow the install-reward button.
        return feedStyle == AdViewStyle.AD_VIEW_STYLE_DEFAULT_LINEAR
                || feedStyle == AdViewStyle.AD_VIEW_STYLE_FAV_LARGE
    }


    /**
     * feed按钮尺寸
     */
    open fun getButtonSizeOption(data: AdModel): KKButtonSizeOption {
        //更新安装领红包
        updateInstallReward(data)
        // An override that does not call super skips the reward update during
        // setFeedMenuViewStyle.
        return KKButtonSizeOption.SMALL
    }

    /**
     * 更新是否显示安装领红包, 只有线型+KKB+未奖励时展示
     */
    private fun updateInstallReward(data: AdModel) {
        // For example, a linear style with a KKB reward that is not yet rewarded gives true, while
        // any other style gives false even for a KKB reward.
        val isAdRewardPrompt = isLinearStyle() && data.isInstallRewardKKB && !data.isAdRewarded
        applyInstallRewardStyle(isAdRewardPrompt)
    }

    /**
     * 应用安装领红包样式
     */
    private fun applyInstallRewardStyle(isAdRewardPrompt: Boolean) {
        // A hidden button never shows the reward icon, whatever the reward flag is.
        if (feedButton.visibility != View.VISIBLE) {
            feedInstallRewardIcon.visibility = View.GONE
            return
        }
        // If the params are not margin params, width and margin stay unchanged, but the padding
        // and icon visibility still update.
        var params = feedButton.layoutParams as? MarginLayoutParams
        if (isAdRewardPrompt) {
            installRewardAd = true
            params?.let { it.width = DP97 }
            feedButton.setPadding(DP13, 0, 0, 0)
            params?.let { it.leftMargin = DP17 }
            feedInstallRewardIcon.visibility = View.VISIBLE
            feedButton.setRewardPromptView(feedInstallRewardIcon)
        } else {
            installRewardAd = false
            params?.let { it.width = DP84 }
            params?.let { it.leftMargin = DP8 }
            feedButton.setPadding(0, 0, 0, 0)
            feedInstallRewardIcon.visibility = View.GONE
        }
    }

    abstract fun bindFeedContent(spaceHasAd: Boolean, feedAdIcon: String?, feedAdTitle: String?, feedAdContent: String?)


    open fun setContainerMargin(margin: Int) {
        // Margins are only applied when the container's params support margins.
        var params = container?.layoutParams as? MarginLayoutParams
        params?.apply { leftMargin = margin }
        params?.apply { rightMargin = margin }
    }

    open fun setContainerPadding(padding: Int) {
        // Only horizontal padding is set; top and bottom are reset to zero.
        container.setPadding(padding, 0, padding, 0)
    }

    open fun setContainerBackground(background: Int) {
        container.background = context.resources.getDrawable(background)
    }

    fun setContainerSize(width: Int, height: Int) {
        // Reassigning the params makes the new size take effect.
        val params = container.layoutParams
        params.width = width
        params.height = height
        container.layoutParams = params
    }
}
