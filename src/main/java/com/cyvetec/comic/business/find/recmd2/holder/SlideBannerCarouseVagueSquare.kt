/*
 * Sizes a square banner carousel row. refreshCarousel turns the card ratio into a frame aspect
 * that adds the status bar height and subtracts 35dp, then pushes it into the fixed-aspect frame.
 * Images use the plain inverse card ratio, and the page indicator gets an 8dp bottom margin.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.model.getCardRatio
import com.cyvetec.comic.ui.view.FixedAspectRatioFrameLayout
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.client.homefind.R

class SlideBannerCarouseVagueSquare(
    container: IKCardContainer,
    context: Context,
    itemView: View
) : SlideBannerCarouseVH(container, context, itemView) {
    private val pagerGroup: FixedAspectRatioFrameLayout = itemView.findViewById(R.id.pagerGroup)
    private val indicatorParams = pagerIndicatorParams.apply { bottomMargin = dp2px(8f) }

    companion object {
        private var layoutId = R.layout.slide_rotation_banner_vague_square

        /**
         * Returns the layout resource id held in layoutId.
         */
        fun configureImageSet(): Int {
            return layoutId
        }

    }

    override fun getPageIndicatorParams() = indicatorParams

    override fun getImageRatio() = (1f / cardData.groupViewModel.getCardRatio())

    override fun refreshCarousel() {
        val ratio = cardData.groupViewModel.getCardRatio()
        val aspectRatio = calculateAspectRatio(ratio)
        pagerGroup.aspectRatio = aspectRatio
    }

    /**
     * Returns height over width of the frame. With a 1080px width, ratio 1, a 72px status bar and
     * 35dp as 105px: (1080 + 72 − 105) / 1080 ≈ 0.969.
     */
    private fun calculateAspectRatio(ratio: Float): Float {
        val screenWidth = UIUtil.getScreenWidth(itemView.context)
        val contentHeight =
            (screenWidth / ratio) + UIUtil.getStatusBarHeight(itemView.context) - UIUtil.dpToPx(35f)
        return contentHeight / screenWidth
    }

}
