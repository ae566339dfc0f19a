/*
 * Binds a card that shows up to two buttons, taken from the first two entries of the group's
 * button list. On each refresh, the holder first registers the whole item for exposure tracking
 * when a card position is known. It then binds a BtnCardView for each entry that exists and hides
 * the slot for a missing one. Finally, it sets the bottom container's padding from whether any
 * button was bound.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.view.BtnCardView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.collector.exposure.Section

import org.jetbrains.kuaikan.anko.CustomViewPropertiesKt
import org.jetbrains.kuaikan.anko.bottomPadding
import org.jetbrains.kuaikan.anko.topPadding

class BottomBtnCardVH(container: IKCardContainer, context: Context, itemView: View) :
    ICardVH(container, context, itemView) {

    companion object {

        /**
         * Resolved once, when the companion loads, and shared by every holder.
         */
        private val bottomPadding = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_16dp)

        var layoutRes = R.layout.listitem_find2_bottom_btn
    }

    override fun refresh() {
        // A cardPosition of -1 skips exposure registration for this refresh.
        if (cardPosition != -1) {
            exposureHandler?.register(Section.create(adapterPosition).addView(itemView).isTotalHolder(true), true, cardPosition)
        }
        val btnList = cardData.groupViewModel.buttonList
        // getOrNull returns null instead of throwing on a null or short list, and entries past
        // index 1 are ignored. For example, a one-entry list shows the left button and hides the
        // right.
        val left = btnList?.getOrNull(0)
        val right = btnList?.getOrNull(1)
        left?.let {
            itemView.findViewById<BtnCardView>(R.id.leftBtn).visibility = View.VISIBLE
            itemView.findViewById<BtnCardView>(R.id.leftBtn).bindItem(cardData)
            itemView.findViewById<BtnCardView>(R.id.leftBtn).bindData(container, it, getModuleType())
            itemView.findViewById<BtnCardView>(R.id.leftBtn).refresh()
        } ?: run {
            // Holders are recycled, so an absent button must be hidden explicitly or it would keep
            // showing the previous card's data.
            itemView.findViewById<BtnCardView>(R.id.leftBtn).visibility = View.GONE
        }

        right?.let {
            itemView.findViewById<BtnCardView>(R.id.rightBtn).visibility = View.VISIBLE
            itemView.findViewById<BtnCardView>(R.id.rightBtn).bindItem(cardData)
            itemView.findViewById<BtnCardView>(R.id.rightBtn).bindData(container, it, getModuleType())
            itemView.findViewById<BtnCardView>(R.id.rightBtn).refresh()
        } ?: run {
            itemView.findViewById<BtnCardView>(R.id.rightBtn).visibility = View.GONE
        }
        updateBottomPadding(left != null || right != null)
    }

    // Only leave space below the container when at least one button is shown
    private fun updateBottomPadding(show: Boolean){
        // Top padding is forced to zero on every refresh, whatever the layout set.
        itemView.findViewById<LinearLayout>(R.id.bottom_container).topPadding = 0
        itemView.findViewById<LinearLayout>(R.id.bottom_container).bottomPadding = if (show) bottomPadding else 0
    }
}
