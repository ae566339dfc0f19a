/*
 * Sizes a landscape banner carousel row from the card ratio and pushes the result into a
 * fixed-aspect frame. The frame ratio adds the status bar height and subtracts 35dp from the image
 * height, while images use the plain inverse card ratio.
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

class SlideBannerCarouseTransverse(
    container: IKCardContainer,
    context: Context,
    itemView: View
) : SlideBannerCarouseVH(container, context, itemView) {
    private val pagerGroup: FixedAspectRatioFrameLayout = itemView.findViewById(R.id.pagerGroup)
    private val indicatorParams = pagerIndicatorParams.apply { bottomMargin = dp2px(17f) }

    companion object {
        private var layoutId = R.layout.slide_rotation_banner_nomal

        fun layoutResId(): Int = layoutId
    }

    override fun getPageIndicatorParams() = indicatorParams

    /**
     * Unlike the frame below, the image ratio has no status bar or 35dp adjustment.
     */
    override fun getImageRatio() = (1f / cardData.groupViewModel.getCardRatio())

    override fun refreshCarousel() {
        val aspectRatio = calculateAspectRatio(cardData.groupViewModel.getCardRatio())
        pagerGroup.aspectRatio = aspectRatio
    }

    /**
     * Returns height over width. For example, a 1080px width, ratio 1.5, a 72px status bar and
     * 35dp as 105px give (720 + 72 − 105) / 1080 ≈ 0.636.
     */
    private fun calculateAspectRatio(ratio: Float): Float {
        val screenWidth = UIUtil.getScreenWidth(itemView.context)
        val contentHeight =
            (screenWidth / ratio) + UIUtil.getStatusBarHeight(itemView.context) - UIUtil.dpToPx(35f)
        return contentHeight / screenWidth
    }
}
