/*
 * A feed menu view built on BaseFeedMenuView that fills an icon, a title, a content line and a
 * button area from ad data. It hides pieces, or the whole view, when their data is empty.
 * bindFeedContent starts the icon load, sets the texts, then lets updateContentLayout decide
 * whether the content row shows. Finally the view goes GONE when the title, content, icon URL and
 * button text are all empty. The icon load reports back later through a callback, and bindConfig
 * stores a non-null feedback config and makes the view visible.
 */
package com.cyvetec.ad.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.cyvetec.ad.AdFeedbackBuilder
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.ad.abs.R
import com.cyvetec.library.image.callback.KKImageLoadCallbackAdapter
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKAnimationInformation
import com.cyvetec.library.image.request.param.KKImageInfo
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.ui.view.standardizedbutton.KKButtonSizeOption
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class AdCommunityGridMenuView : BaseFeedMenuView {
    /**
     * Looked up by id on first access, not at construction.
     */
    val adAllContent: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ad_ll_content) }

    constructor (context: Context) : super(context)

    constructor (context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor (
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
        ) : super(context, attrs, defStyleAttr)

    override fun getMenuLayoutId(): Int {
        return R.layout.view_ad_feed_community_menu
    }

    /**
     * A click only passes through the track hooks. When isClickAllowed returns true, even those
     * are skipped.
     */
    override fun onClick(v: View?) {
        if (TeenageAspect.isClickAllowed(v)) {
            return
        }
        TrackAspect.onViewClickBefore(v)
        TrackAspect.onViewClickAfter(v)
    }

    /**
     * 1、图标图片加载
     * 2、文案赋值
     */
    override fun bindFeedContent(
        needShowIcon: Boolean,
        iconUrl: String?,
        title: String?,
        content: String?
    ) {
        loadIcon(iconUrl)

        // An empty title is set to "" and hidden with GONE. An empty content is hidden with
        // INVISIBLE, so it keeps its space.
        titleTv.text = if (!TextUtils.isEmpty(title)) title else ""
        titleTv.visibility = if (!TextUtils.isEmpty(title)) View.VISIBLE else View.GONE

        contentTv.text = if (!TextUtils.isEmpty(content)) content else ""
        contentTv.visibility = if (!TextUtils.isEmpty(content)) View.VISIBLE else View.INVISIBLE

        // Runs after the texts are set because it reads contentTv.text. The icon's visibility can
        // still change later when the image load reports back.
        updateContentLayout()

        // feed引导全空（标题）时，整体隐藏
        visibility = if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)
            && TextUtils.isEmpty(iconUrl) && TextUtils.isEmpty(feedButton.text)
        ) View.GONE else View.VISIBLE
    }

    /**
     * An empty URL hides the icon at once. Otherwise the icon is made visible before loading, with
     * an 8dp corner radius and a 16dp width.
     */
    private fun loadIcon(iconUrl: String?) {
        if (TextUtils.isEmpty(iconUrl)) {
            isLinearStyle()
            return
        }
        iconView.alpha = 1.0f
        iconView.visibility = View.VISIBLE
        KKImageRequestBuilder.create(false)
            .setUriFromString(iconUrl)
            .setRoundingParam(KKRoundingParam.ofRadius(UIUtil.dimens(R.dimen.dimens_8dp)))
            .setWidth(UIUtil.dimens(R.dimen.dimens_16dp))
            .setCallback(object : KKImageLoadCallbackAdapter() {
                override fun onImageSet(
                    success: Boolean,
                    imageInfo: KKImageInfo?,
                    animationInformation: KKAnimationInformation?
                ) {
                    super.onImageSet(success, imageInfo, animationInformation)
                    // showIcon runs whatever the success flag is.
                    showIcon()
                }

                override fun onFailure(throwable: Throwable?) {
                    super.onFailure(throwable)
                    // A failed load hides the icon.
                    isLinearStyle()
                }
            })
            .display(iconView)
    }

    /**
     * Hides the icon and changes nothing else.
     */
    private fun isLinearStyle() {
        iconView.visibility = View.GONE
    }

    /**
     * The content row hides only when content text, icon and button text are all absent. For
     * example, empty content and button text with a non-empty icon URL leave the row visible,
     * because loadIcon has already made the icon VISIBLE.
     */
    private fun updateContentLayout() {
        adAllContent.let {
            it.visibility =
                if (TextUtils.isEmpty(contentTv.text) && iconView.visibility == View.GONE
                    && TextUtils.isEmpty(feedButton.text)
                ) View.GONE else View.VISIBLE
            // When the row is hidden, the title gets a 12dp bottom margin. Showing the row again
            // does not reset it.
            if (it.visibility == View.GONE) {
                (titleTv?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin =
                    UIUtil.dimens(R.dimen.dimens_12dp)
            }
        }
    }

    /**
     * The cast is unchecked, so iconView's layout params must be MarginLayoutParams here.
     */
    private fun showIcon() {
        iconView.alpha = 1.0f
        iconView.visibility = View.VISIBLE
        (iconView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin =
            UIUtil.dimens(R.dimen.dimens_4dp)
    }

    /**
     * The one value is applied as both the left and right margin. Nothing happens when the
     * container is null or its params are not margin params.
     */
    override fun setContainerMargin(leftMargin: Int) {
        (container?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.leftMargin = leftMargin
            it.rightMargin = leftMargin
        }
    }

    override fun setContainerPadding(padding: Int) {
        container.setPadding(padding, 0, padding, 0)
    }

    override fun setContainerBackground(resId: Int) {
        container.background = context.resources.getDrawable(resId)
    }

    override fun onMenuInflated() {
    }

    /**
     * A null config is only logged. The previous config and visibility stay as they were.
     */
    override fun bindConfig(config: AdFeedbackBuilder?) {
        LogUtils.trace("ComicBottomMenuConfig", "设置config。。。。。 ${config?.isEnabled}, ${config?.isDislike()}")
        config?.let {
            this.config = it
            visibility = VISIBLE
        }
    }

    /**
     * Every ad gets the XSMALL button size, and the data argument is not read.
     */
    override fun getButtonSizeOption(data: AdModel): KKButtonSizeOption {
        return KKButtonSizeOption.XSMALL
    }
}
