/*
 * Configures a peeking carousel whose pages are 24dp narrower than the screen, with 5dp corners
 * and 16dp gaps. refreshCarousel sizes the image-set view from the group's aspect value, with a
 * fixed fallback ratio when aspect is null.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.model.getCardRatio
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.businessbase.util.dp2pxInt
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.ui.carousel.KKCarouselViewParams

class SlideBannerCarouseTransverseTest(
    container: IKCardContainer,
    context: Context,
    itemView: View
) : SlideBannerCarouseVH(container, context, itemView) {
    private val screenWidth = UIUtil.getScreenWidth(context)
    private val itemWidth = screenWidth - dp2pxInt(24)
    private val indicatorParams = pagerIndicatorParams.apply { bottomMargin = dp2px(12f) }
    /**
     * widthFactor is the page's share of the screen: on a 1080px screen where 24dp is 72px, 1008 /
     * 1080 ≈ 0.933.
     */
    private val pageParams = KKCarouselViewParams.PageParams(
        widthFactor = itemWidth.toFloat() / screenWidth,
        pageRadius = ResourcesUtils.dpToPxFloat(5),
        pageMargin = dp2px(16f),
        nonCurrItemMinHeightRatio = 1f
    )

    companion object {
        private var layoutId = R.layout.slide_rotation_banner_nomal_test

        // Returns the layout resource id held in layoutId.
        fun configureImageSet(): Int {
            return layoutId
        }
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
            1.7772278f
        }
        lay.width = screenWidth.toInt()
        // Height follows the page width, not the screen width set above: an aspect of 2 gives 1008
        // / 2 = 504px.
        lay.height = (itemWidth / cardRatio).toInt()
        vew.layoutParams = lay
    }

    override fun getImageRatio() = (1f / cardData.groupViewModel.getCardRatio())

}
