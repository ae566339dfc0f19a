/*
 * Shows one large card through VariableNumCardVH with a fixed aspect ratio, no text below the
 * cover and no kept placeholder. After the base refresh it sets the item padding. For daily groups
 * only, it also sizes the card view to the full screen width, with a height taken from the first
 * card's own width and height.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.view.KKCardView
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.homefind.R

/**
 * 单张大卡
 */
class OneCardVH(container: IKCardContainer, context: Context, itemView: View): VariableNumCardVH (container, context, itemView) {
    companion object {
        var layoutId: Int = R.layout.listitem_find2_one_card
    }

    /**
     * 359/118 gives this value, which is also the ratio that calcCardHeight falls back to.
     */
    override fun getAspectRatio(): Float {
        return 3.042373f
    }

    override fun showCoverBelowText(): Boolean = false
    override fun keepsPlaceholder(): Boolean {
        return false
    }

    private fun applyPadding() {
        // The !! throws if isDaily() returns null. Daily groups get 12dp top, 24dp bottom and no
        // side padding.
        val isDaily = cardData.groupViewModel.isDaily()!!
        if (isDaily) {
            itemView.setPadding(0, UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12dp), 0, UIUtil.getDimensionPixelSizeById(R.dimen.dimens_24dp))
        } else {
            // 上下间距16，左右间距12
            itemView.setPadding(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12dp), UIUtil.getDimensionPixelSizeById(R.dimen.dimens_16dp), UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12dp), UIUtil.getDimensionPixelSizeById(R.dimen.dimens_16dp))
        }
    }

    private fun applyCardSize() {
        // Only daily groups are resized here, and other groups leave the card view's size as it
        // is.
        val isDaily = cardData.groupViewModel.isDaily()!!
        if (isDaily) {
            val screenWidth = ScreenUtils.getScreenWidth(itemView.context)
            itemView.findViewById<KKCardView>(R.id.one_card_view).setCardSize(screenWidth, calcCardHeight(screenWidth))
        }
    }

    /**
     * 使用首张卡片的比例计算高度, 为空时使用默认比例
     */
    fun calcCardHeight(itemWidth: Int): Int {
        val cardChildViewModelList = cardData.cardList
        val cardViewModel = Utility.getOrNull(cardChildViewModelList, 0)?.cardViewModel

        val height: Int
        // Example: itemWidth 1080 with a 720x240 card gives a ratio of 3 and a height of 360. The
        // fallback uses integer math, so 1080 * 118 / 359 = 354.
        if (cardViewModel != null && (cardViewModel.width ?: 0) != 0 && (cardViewModel.height ?: 0) != 0) {
            height = (itemWidth / (cardViewModel.width!!.toFloat() / cardViewModel.height!!.toFloat())).toInt()
        } else {
            height = itemWidth * 118 / 359
        }
        return height
    }

    /**
     * Padding and size run after super.refresh, so they are applied after the base binding on
     * every refresh.
     */
    override fun refresh() {
        super.refresh()
        applyPadding()
        applyCardSize()
    }
}
