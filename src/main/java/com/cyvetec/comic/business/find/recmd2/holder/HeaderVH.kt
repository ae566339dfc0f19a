/*
 * Binds the header row of a recommendation card group. The row shows either a full-width banner
 * image or a title block, and the title block can carry a subtitle, a right-side label or "more"
 * button, a remaining-time countdown and a new-publish bubble. refresh() chooses the path by
 * whether groupViewModel.moduleImage is set. The image path hides the title views. The text path
 * re-shows them, sets every optional view's visibility, and only then applies paddings that read
 * that visibility. Holders are reused, so each branch resets the views it does not use.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.cyvetec.comic.business.find.abTest.FindAbTest
import com.cyvetec.comic.business.find.recmd2.CardTransform
import com.cyvetec.comic.business.find.recmd2.FindContainer
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.business.find.theme.FindThemeManager
import com.cyvetec.comic.business.home.personalize.LabelSelectCompleteEvent
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.util.DateUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.client.homefind.utils.KKHomeFindPreferenceUtils
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKResizeSizeOption
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.utils.setDrawableRight
import kotlinx.android.synthetic.main.listitem_find2_header.view.*

class HeaderVH(container: IKCardContainer, context: Context, itemView: View) : ICardVH(container, context, itemView) {
    companion object {
        /**
         * Mutable, so the layout used to inflate this holder can be swapped at runtime.
         */
        @LayoutRes
        var layoutRes = R.layout.listitem_find2_header
        /**
         * Vertical gap applied as padding around the title and subtitle in applyTitlePadding.
         */
        private val titleGap = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12dp)

        private val dimen10dp = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_10dp)
        private val dimen11dp = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_11dp)
        private val dimen12p5dp = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12p5dp)
        private val dimen15dp = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_15dp)

    }

    // Default bottom margin for a newly created holder; refresh() overwrites it on every bind.
    init {
        setBottomMargin(6.dp)
        itemView.titleTv.paint.isFakeBoldText = true
        itemView.titleTv.postInvalidate()
    }

    // Changes nothing when the item's layout params carry no margins.
    private fun setBottomMargin(bottomMargin: Int) {
        if (itemView.layoutParams is ViewGroup.MarginLayoutParams) {
            (itemView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = bottomMargin
        }
    }

    // Exposure is registered before either branch, so it happens for image and text headers alike.
    override fun refresh() {
        registerTotalHolderExposure()
        if (cardData.groupViewModel.moduleImage != null) {
            // The banner stands alone, so the row keeps no bottom margin.
            bindHeaderImage()
            setBottomMargin(0)
        } else {
            // 0 for no-gap module types, otherwise 2dp.
            setBottomMargin(computeTopMargin())
            // 标题样式
            itemView.header_img.setVisibility(View.GONE)
            // Re-shows title, subtitle and layoutRight, which a previous image bind on this
            // recycled holder may have hidden.
            setTitleVisible(true)
            itemView.titleTv.text = cardData.groupViewModel.title
            FindThemeManager.applyTextColor(itemView.titleTv, UIUtil.getColorById(R.color.color_333333))
            // A null or empty subtitle hides the view, so applyTitlePadding treats the title as
            // having no subtitle.
            if (TextUtils.isEmpty(cardData.groupViewModel.subTitle)) {
                itemView.subTitleTv.visibility = View.GONE
            } else {
                itemView.subTitleTv.text = cardData.groupViewModel.subTitle
                itemView.subTitleTv.visibility = View.VISIBLE
                FindThemeManager.applyTextSecondaryColor(itemView.subTitleTv, UIUtil.getColorById(R.color.color_FF999999))
            }

            // Countdown views start hidden; only the remainTime block below shows them again.
            itemView.tagCountDown.visibility = View.GONE
            itemView.tvRemainTime.visibility = View.GONE
            // The return@run below leaves only this block, so the countdown, padding and bubble
            // steps still run after the label branch.
            run {
                // findTrack being null counts as tracking disabled, because only an exact true
                // blocks the label.
                if (cardData.groupViewModel.showLabel && container.findTrack?.isTrackEnabled != true) {
                    itemView.label.visibility = View.VISIBLE
                    itemView.moreTv.visibility = View.GONE
                    itemView.label.setOnClickListener {
                        // Only a FindContainer reacts to the label click; other containers ignore
                        // it.
                        if (container is FindContainer) {
                            container.settingController?.applySetting(LabelSelectCompleteEvent.TYPE_CANCELLED)
                        }
                    }
                    FindThemeManager.applyTextColor(itemView.label, UIUtil.getColorById(R.color.color_282028))
                    FindThemeManager.applyBackground(itemView.label, itemView.label.background)
                    return@run
                }
                itemView.label.visibility = View.GONE
                // A null moreButton falls through to the elvis branch and hides moreTv.
                val button = cardData.groupViewModel.moreButton
                button?.run {
                    val type = cardData.groupViewModel.moduleType
                    if (type == 15) {
                        itemView.moreTv.setDrawableRight(ContextCompat.getDrawable(itemView.context, R.drawable.ic_find_label_refresh))
                    }
                    // Default right padding is 10dp. Type 17 drops the drawable and widens the
                    // padding to 12dp. Other types keep whatever right drawable moreTv already
                    // had.
                    UIUtil.setViewRightPadding(itemView.moreTv, 10.dp)
                    when (type) {
                        15 -> {
                            itemView.moreTv.setDrawableRight(ContextCompat.getDrawable(itemView.context, R.drawable.ic_find_label_refresh))
                        }
                        17 -> {
                            itemView.moreTv.setDrawableRight(null)
                            UIUtil.setViewRightPadding(itemView.moreTv, 12.dp)
                        }
                    }
                    itemView.moreTv.setOnClickListener {
                        // Inside run, this is the moreButton object, so the button itself is
                        // passed to the presenter.
                        container.findPresent?.performBtnAction(context, cardData.groupViewModel, this, getModuleType())
                    }
                    // text here is the button's text; null falls back to the generic "more"
                    // string.
                    itemView.moreTv.text = text ?: UIUtil.getStringById(R.string.action_more)
                    itemView.moreTv.visibility = View.VISIBLE
                } ?: kotlin.run {
                    itemView.moreTv.visibility = View.GONE
                }
            }

            // The value is treated as seconds and scaled to milliseconds below. A positive value
            // takes over the right side by hiding moreTv and label. Zero or negative leaves both
            // countdown views hidden.
            val endTime = cardData.groupViewModel.remainTime
            if (endTime > 0) {
                itemView.moreTv.visibility = View.GONE
                itemView.label.visibility = View.GONE
                val totalMills = endTime * 1000
                val day = DateUtil.toDays(totalMills)
                val hour = DateUtil.getHours(totalMills)
                // For example, remainTime 1800 gives 1,800,000 ms; if DateUtil reports 0 days and
                // 0 hours, only the less-than-one-hour text shows, without the countdown tag.
                if (day < 1 && hour < 1) {
                    itemView.tvRemainTime.text =
                        UIUtil.getStringById(R.string.welfare_less_than_one_hour_of_free_day)
                    itemView.tagCountDown.visibility = View.GONE
                    itemView.tvRemainTime.visibility = View.VISIBLE
                } else {
                    itemView.tagCountDown.text = UIUtil.getStringById(R.string.countdown_finish)
                    // Day and hour strings are concatenated, e.g. day 2 and hour 5 are formatted
                    // separately and joined.
                    itemView.tvRemainTime.text = UIUtil.getFormattedString(R.string.welfare_remainder_day, day) + UIUtil.getFormattedString(R.string.welfare_remainder_hour, hour)
                    itemView.tagCountDown.visibility = View.VISIBLE
                    itemView.tvRemainTime.visibility = View.VISIBLE
                }
            }
            // Must run after all visibility changes above, because padding depends on which of
            // title and subtitle are visible.
            applyTitlePadding(cardData.groupViewModel.moduleType)
            // 新品气泡提示
            updateNewPublishTip()
        }
    }

    private fun computeTopMargin(): Int {
        val topMargin = 2.dp
        // The name says top margin, but refresh() applies the result as the row's bottom margin.
        return if (CardTransform.isNoGapType(cardData.groupViewModel.moduleType)) {
            0
        } else {
            topMargin
        }
    }

    /**
     * 标题与副标题的上下间距，无副标题时标题下方也留出间距
     */
    private fun applyTitlePadding(type: Int?) {
        // A null module type leaves paddings untouched. Example with titleGap 12dp and a visible
        // subtitle: title gets 12dp top and 0 bottom, subtitle gets 0 top and 12dp bottom. Without
        // a subtitle, the title gets 12dp on both sides.
        type?.apply {
            var paddingTop = 0
            val paddingBottom = titleGap

            val hasTitle = UIUtil.isViewVisible(itemView.titleTv)
            // A subtitle only counts when the title is visible too.
            val hasSubTitle = hasTitle && UIUtil.isViewVisible(itemView.subTitleTv)
            if (!hasSubTitle) {
                paddingTop += titleGap
            }
            applyPadding(itemView.titleTv, titleGap, paddingTop)
            applyPadding(itemView.subTitleTv, paddingTop, paddingBottom)
        }

    }

    private fun applyPadding(view: View, paddingTop: Int, paddingBottom: Int) {
        // Gone views keep their old padding; left and right padding are preserved.
        if (UIUtil.isViewVisible(view)) {
            view.setPadding(view.paddingLeft, paddingTop, view.paddingRight, paddingBottom)
        }
    }

    private fun bindHeaderImage() {
        // Guards again although refresh() already checked, so the method can be called without
        // that check.
        val response = cardData.groupViewModel.moduleImage ?: return
        itemView.header_img.setVisibility(View.VISIBLE)
        // Width-to-height ratio used when the response gives no usable size.
        var ratio = 5.859375f
        // Runs only when both sides are present and non-zero; otherwise the default ratio stays.
        val imgWidth = response.width
        val imgHeight = response.height
        if (imgWidth != null && imgHeight != null && imgWidth != 0 && imgHeight != 0) {
            // For example, 1080 by 360 gives ratio 3.0.
            ratio = imgWidth * 1f / imgHeight
        }
        // View size and decode size below are both derived from the same ratio.
        applyImageRatio(ratio)

        val isGif = response.isDynamicImage()
        itemView.header_img.setOnClickListener {
            container.findPresent?.performHeaderImgClk(context, cardData.groupViewModel, getModuleType())
        }
        loadHeaderImage(isGif, response.image, response.dynamicImage, itemView.header_img, response.repeatTimes, buildResizeOption(ratio))
        // Hidden after the load is started, so the banner replaces the whole title block.
        setTitleVisible(false)
    }

    private fun setTitleVisible(visible: Boolean) {
        itemView.titleTv.setVisibility(if (visible) View.VISIBLE else View.GONE)
        itemView.subTitleTv.setVisibility(if (visible) View.VISIBLE else View.GONE)
        itemView.layoutRight.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    // The view always spans the screen width, and its height is width divided by ratio. For
    // example, a 1080px screen with ratio 3.0 gives 360px. A ratio of zero or below falls back to
    // the default.
    private fun applyImageRatio(ratio: Float) {
        val screenWidth = ScreenUtils.getScreenWidth()
        val h =
                (screenWidth / if (ratio > 0) {
                    ratio
                } else {
                    5.859375f
                }).toInt()
        UIUtil.setViewWidth(itemView.header_img, screenWidth)
        UIUtil.setViewHeight(itemView.header_img, h)
    }

    // Unlike applyImageRatio, there is no fallback here; callers pass the ratio already computed
    // in bindHeaderImage.
    private fun buildResizeOption(ratio: Float): KKResizeSizeOption {
        val screenWidth = ScreenUtils.getScreenWidth()
        val h = (screenWidth / ratio).toInt()
        return KKResizeSizeOption(w = screenWidth, h = h)
    }


    private fun loadHeaderImage(isGif: Boolean, staticImage: String?, gifImage: String?, imageView: KKSimpleDraweeView,
                                repeatTimes: Int?, option: KKResizeSizeOption) {
        // The GIF path loads the dynamic URL, with the static URL as fallback, and plays under the
        // wifi/view-percent policy. repeatTimes must be non-null here, since !! throws otherwise.
        if (isGif) {
            KKImageRequestBuilder.with(true)
                    .setDisableLayoutCheck(true)
                    .setUriFromString(gifImage)
                    .setFallbackUriFromString(staticImage)
                    .skipSuffixResolve()
                    .setPlayPolicy(PlayPolicy.Play_Wifi_ViewPercentControl)
                    .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                    .setResizeOption(option)
                    .setLoopCount(repeatTimes!!)
                    .loadGif(imageView)
        } else {
            // The static path center-crops and tags the request with the recmd2/title business
            // type.
            KKImageRequestBuilder.with(false)
                    .setUriFromString(staticImage)
                    .skipSuffixResolve()
                    .setScaleType(KKScaleType.CENTER_CROP)
                    .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                    .setSkipResize(true)
                    .setResizeOption(option)
                    .setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "title"))
                    .setGifPlayMode(true)
                    .display(imageView)
        }
    }

    private fun updateNewPublishTip() {
        // Hidden while FindTracker.cache is set or the A/B switch is off, and likewise for an
        // empty notice or a recently stored timestamp below.
        if (FindTracker.cache || !FindAbTest.isFChaseEnabled()) {
            itemView.new_publish_tip.visibility = View.GONE
            return
        }
        if (cardData.groupViewModel.titleNotice.isNullOrEmpty()) {
            itemView.new_publish_tip.visibility = View.GONE
            return
        }

        // A null moduleId becomes the text "null", so this key is empty only when moduleId renders
        // as an empty string.
        val key = "${cardData.groupViewModel.moduleId}"
        if (key.isEmpty()) {
            itemView.new_publish_tip.visibility = View.GONE
            return
        }

        // A stored, unexpired timestamp for this module suppresses the bubble.
        if (KKHomeFindPreferenceUtils.isNotExpired(key, System.currentTimeMillis())) {
            itemView.new_publish_tip.visibility = View.GONE
        } else {
            // The time is stored when the bubble is shown, so later binds of the same module hide
            // it until the stored time expires, even on this holder.
            KKHomeFindPreferenceUtils.saveLong("${cardData.groupViewModel.moduleId}", System.currentTimeMillis())
            itemView.new_publish_tip.visibility = View.VISIBLE
            itemView.new_publish_tip.text = cardData.groupViewModel.titleNotice
            itemView.new_publish_tip.background = UIUtil.getDrawableById(R.drawable.bg_new_publish_bubble)
        }
    }
}
