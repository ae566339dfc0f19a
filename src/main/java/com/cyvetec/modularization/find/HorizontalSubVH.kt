/*
 * Binds one outer list row holding a group title, an optional more button and a nested horizontal
 * list of cards. Each refresh creates a new horizontal layout manager and a new
 * HorizontalSubAdapter for the current card list. It passes this row's adapterPosition so the
 * child cards can report it, then sends the row's own show event.
 */
package com.cyvetec.modularization.find

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordero.asia.fareast.R
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.holder.ICardVH
import com.cyvetec.comic.util.BuildConfigServiceUtil
import com.cyvetec.library.libraryrecycler.ext.bindView

class HorizontalSubVH(
    containerCallback: IKCardContainer,
    context: Context,
    itemView: View
) : ICardVH(containerCallback, context, itemView) {
    /**
     * These views are resolved lazily through bindView from the item view.
     */
    private val titleView by bindView<TextView>(R.id.mTVTitle)
    private val rightView by bindView<TextView>(R.id.mTVRight)
    private val subRecyclerView by bindView<RecyclerView>(R.id.mSubRecyclerView)
    override fun refresh() {
        titleView.text = listItem.groupViewModel.title
        subRecyclerView.layoutManager =
            LinearLayoutManager(subRecyclerView.context, RecyclerView.HORIZONTAL, false)
        // adapterPosition is read at refresh time, so the child adapter gets this row's position
        // as of that bind.
        subRecyclerView.adapter = HorizontalSubAdapter(adapterPosition, listItem.cardList)

        BuildConfigServiceUtil.getIAbroadTrackService()
            ?.trackCardItemShow(itemView, adapterPosition, listItem)

        // INVISIBLE rather than GONE keeps the button's space in the layout when it has no text.
        if (listItem.groupViewModel.moreButton?.text.isNullOrEmpty()) {
            rightView.visibility = View.INVISIBLE
        } else {
            rightView.visibility = View.VISIBLE
            rightView.text = listItem.groupViewModel.moreButton?.text
            // The listener reads listItem at click time, so it opens the module that is bound
            // then.
            rightView.setOnClickListener {
                MoreTopicActivity.start(
                    rightView.context,
                    listItem.groupViewModel.moduleId,
                    listItem.groupViewModel.title
                )
            }
        }
    }

    companion object {
        /**
         * JvmStatic exposes layoutRes as a static getter for Java callers.
         */
        @JvmStatic
        val layoutRes = R.layout.kk_item_horizontal

    }
}
