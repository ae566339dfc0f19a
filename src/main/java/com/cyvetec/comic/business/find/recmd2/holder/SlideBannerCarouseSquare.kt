/*
 * Lays out a square banner carousel row inside a fixed-aspect frame and, when the adapter reports
 * a pay item, paints a color gradient behind it. refreshCarousel sizes the frame from the card
 * ratio and sets the gradient's first visibility. Later, each page selection and each image-color
 * callback from the base holder runs loadCards again, which reads placeholderColor and repaints or
 * hides the gradient. The gradient can show only while the adapter is a Recmd2Adapter whose
 * isHasPayItem is true.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.adapter.Recmd2Adapter
import com.cyvetec.comic.business.find.recmd2.event.SlideBannerCarouseVHItemSelectEvent
import com.cyvetec.comic.business.find.recmd2.model.getCardRatio
import com.cyvetec.comic.business.find.recmd2.view.ColorGradientView
import com.cyvetec.comic.ui.view.FixedAspectRatioFrameLayout
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.client.homefind.R

class SlideBannerCarouseSquare(
    container: IKCardContainer,
    context: Context,
    itemView: View
) : SlideBannerCarouseVH(container, context, itemView) {
    private val pagerGroup: FixedAspectRatioFrameLayout = itemView.findViewById(R.id.pagerGroup)
    private val bgGradient: ColorGradientView = itemView.findViewById(R.id.bgGradient)
    /**
     * apply returns the object it was called on, so indicatorParams is the base params with an 8dp
     * bottom margin.
     */
    private val indicatorParams = pagerIndicatorParams.apply { bottomMargin = dp2px(8f) }

    init {
        // Both colors start at zero, so nothing is tinted until loadCards supplies a real color.
        bgGradient.setColors(0, 0)
    }

    companion object {
        private var layoutId = R.layout.slide_rotation_banner_square

        fun layoutResId(): Int = layoutId
    }

    override fun getPageIndicatorParams() = indicatorParams

    override fun refreshCarousel() {
        val ratio = cardData.groupViewModel.getCardRatio()
        // The frame gets the inverse of the card ratio, so a card ratio of 2 gives 0.5.
        pagerGroup.aspectRatio = 1f / ratio
        bgGradient.visibility = if (configureImageSet()) View.VISIBLE else View.GONE
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        loadCards()
    }

    override fun onImageColorReady() {
        super.onImageColorReady()
        // This runs after super, so loadCards reads placeholderColor only after the base class has
        // handled the color callback.
        loadCards()
    }


    /**
     * Gives false when the adapter is null, is not a Recmd2Adapter, or has isHasPayItem false; the
     * as? cast yields null instead of throwing.
     */
    private fun configureImageSet() = (sectionAdapter as? Recmd2Adapter)?.isHasPayItem == true

    // Tints the background gradient with the current banner's color and notifies listeners
    private fun loadCards() {
        if (!configureImageSet()) return
        val bgColor = this@SlideBannerCarouseSquare.placeholderColor
        // A zero color counts as no color, so the gradient is hidden rather than drawn.
        if (bgColor != 0) {
            SlideBannerCarouseVHItemSelectEvent()
                .setPageIndex(bgColor)
                .setPosition(layoutId)
                .setBannerId(container?.findDataProvider?.tabId)
                .post()
            // Both ends come from the same color, limited with brightness arguments 0f and 1f in
            // that order.
            bgGradient.setColors(
                UIUtil.limitColorBrightness(bgColor, 0f),
                UIUtil.limitColorBrightness(bgColor, 1f)
            )
            bgGradient.visibility = View.VISIBLE
        } else {
            bgGradient.visibility = View.GONE
        }
    }


}
