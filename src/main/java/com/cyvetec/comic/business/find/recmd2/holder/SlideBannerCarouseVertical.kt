/*
 * Runs a portrait banner carousel with narrow peeking pages over a full-width background that
 * cross-fades between two blurred image layers. The constructor sizes a top spacer to the status
 * bar plus 58dp. refreshCarousel then sizes the image-set view from the group's aspect and
 * stretches both background layers to cover the spacer, the pager and 14dp more. On each page
 * selection, the gradient is recolored from placeholderColor, and the parity of currentPosition
 * picks the layer that loads the current model's image and fades in. The four fade streams are
 * built on first use and reused.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.view.ColorGradientView
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.ui.carousel.KKCarouselViewParams
import com.cyvetec.library.ui.manager.IViewAnimStream
import com.cyvetec.library.ui.manager.ViewAnimStream

class SlideBannerCarouseVertical(
    container: IKCardContainer,
    context: Context,
    itemView: View
) : SlideBannerCarouseVH(container, context, itemView) {
    private val pagerMarginTop: View = itemView.findViewById(R.id.pagerMarginTop)
    private val bgGradient: ColorGradientView = itemView.findViewById(R.id.bgGradient)
    private val bannerBg: KKSimpleDraweeView = itemView.findViewById(R.id.bannerBg)
    private val bannerBg2: KKSimpleDraweeView = itemView.findViewById(R.id.bannerBg2)
    /**
     * This is a ratio of two dp sizes, so density cancels apart from rounding, giving about 0.797.
     * It sets the minimum height ratio of pages that are not current.
     */
    private val bannerRatio = UIUtil.dpToPx(285f).toFloat() / UIUtil.dpToPx(357.5f)
    private val screenWidth = UIUtil.getScreenWidth(context)
    /**
     * Pages are 88dp narrower than the screen. At 1080px and 3x density, 1080 − 264 = 816px, a
     * widthFactor of about 0.756.
     */
    private val contentWidth = screenWidth - UIUtil.dpToPx(88f)
    private val indicatorParams = pagerIndicatorParams.apply { bottomMargin = dp2px(6f) }
    private val pageParams = KKCarouselViewParams.PageParams(
        widthFactor = contentWidth.toFloat() / screenWidth,
        pageRadius = ResourcesUtils.dpToPxFloat(6),
        pageMargin = dp2px(8f),
        nonCurrItemMinHeightRatio = bannerRatio
    )
    /**
     * Each stream is created on first use and then kept, one per layer and fade direction.
     */
    private var bg1FadeOutStream: IViewAnimStream? = null
    private var bg1FadeInStream: IViewAnimStream? = null
    private var bg2FadeOutStream: IViewAnimStream? = null
    private var bg2FadeInStream: IViewAnimStream? = null

    companion object {
        private var layoutId = R.layout.slide_rotation_banner_vertical

        fun configureImageSet(): Int = layoutId
    }

    init {
        val layoutParams = pagerMarginTop.layoutParams
        // The spacer above the pager is the status bar plus 58dp; this height later feeds into the
        // background height.
        layoutParams.height = UIUtil.getStatusBarHeight(context) + UIUtil.dpToPx(58f)
        layoutParams.width = screenWidth.toInt()
        pagerMarginTop.layoutParams = layoutParams

    }

    override fun getPageIndicatorParams() = indicatorParams

    override fun getPageParams() = pageParams

    override fun refreshCarousel() {
        loadCards()
    }

    private fun loadCards() {
        val vew = imageSetView
        val lay = vew.layoutParams
        val cardRatio = if (cardData.groupViewModel.aspect != null) {
            cardData.groupViewModel.aspect!!
        } else {
            0.75524473f
        }
        lay.width = screenWidth.toInt()
        // Height comes from the page width: an aspect of 0.8 gives 816 / 0.8 = 1020px.
        lay.height = (contentWidth / cardRatio).toInt()
        vew.layoutParams = lay

        // Both background layers share the same layout params
        val vew2 = bannerBg
        val lay2 = vew2.layoutParams
        lay2.width = screenWidth.toInt()
        // The background covers the spacer, the pager images and 14dp below. For example, 246 +
        // 1020 + 42 = 1308px with a 72px status bar at 3x density.
        lay2.height =
            pagerMarginTop.layoutParams.height + imageSetView.layoutParams.height + UIUtil.dpToPx(
                14f
            )
        vew2.layoutParams = lay2
        // The same object is set on both layers, so any later change to lay2 resizes both.
        bannerBg2.layoutParams = lay2

    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        updateBannerBackground()
    }

    // Odd positions show the first background layer, even positions the second one
    private fun updateBannerBackground() {
        // A zero color hides the gradient. Otherwise the top end is limited with 1f and the bottom
        // end with 0f, both from the same color.
        val bgColor = placeholderColor
        if (bgColor != 0) {
            val topColor = UIUtil.limitColorBrightness(bgColor, 1f)
            val bottomColor = UIUtil.limitColorBrightness(bgColor, 0f)
            bgGradient.setColors(topColor, bottomColor)
            bgGradient.visibility = View.VISIBLE
        } else {
            bgGradient.visibility = View.GONE
        }
        // Each branch loads its layer before fading it in while the other layer fades out. For
        // example, position 3 loads bannerBg, fades it from 0 to 1, and fades bannerBg2 from 1 to
        // 0.
        if ((currentPosition % 2) != 0) {
            loadBannerImage(bannerBg, currentModel?.image, "bg1")
            refreshCurrentItem()
            playBg2FadeOut()
        } else {
            loadBannerImage(bannerBg2, currentModel?.image, "bg2")
            playBg2FadeIn()
            getMaxItems()
        }
    }

    private fun loadBannerImage(imageView: KKSimpleDraweeView, imageUrl: String?, bizTag: String) {
        // A null image leaves the layer as it was, but the caller still runs its fade.
        if (imageUrl != null) {
            KKImageRequestBuilder.create()
                .setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "vertical_slide_banner", bizTag))
                .setWidthOption(ImageWidth.FULL_SCREEN)
                .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                .setUriFromString(imageUrl)
                .setBlurRadius(10)
                .setScaleType(KKScaleType.CENTER_CROP)
                .display(imageView)
        }
    }

    private fun getMaxItems() {
        // An existing stream is cancelled before it starts again; otherwise it is built once as a
        // 500ms alpha fade on bannerBg from 1 to 0.
        if (bg1FadeOutStream != null) bg1FadeOutStream!!.cancelAnimations()
        else {
            bg1FadeOutStream = ViewAnimStream.create(bannerBg).alpha(1f, 0f).duration(500L)
        }
        bg1FadeOutStream!!.startAnimations()
    }

    private fun refreshCurrentItem() {

        // Follows the same pattern as the other fades, here fading bannerBg from 0 to 1.
        if (bg1FadeInStream != null) bg1FadeInStream!!.cancelAnimations()
        else {
            bg1FadeInStream = ViewAnimStream.create(bannerBg).alpha(0f, 1f).duration(500L)
        }
        bg1FadeInStream!!.startAnimations()
    }

    private fun playBg2FadeOut() {
        // Follows the same pattern, fading bannerBg2 from 1 to 0 over 500ms.
        if (bg2FadeOutStream != null) bg2FadeOutStream!!.cancelAnimations()
        else {
            bg2FadeOutStream = ViewAnimStream.create(bannerBg2).alpha(1f, 0f).duration(500L)
        }
        bg2FadeOutStream!!.startAnimations()
    }

    private fun playBg2FadeIn() {
        // Follows the same pattern, fading bannerBg2 from 0 to 1 over 500ms.
        if (bg2FadeInStream != null) bg2FadeInStream!!.cancelAnimations()
        else {
            bg2FadeInStream = ViewAnimStream.create(bannerBg2).alpha(0f, 1f).duration(500L)
        }
        bg2FadeInStream!!.startAnimations()
    }

}
