/*
 * Holds one list row of up to six topic game cards. create inflates the row layout without
 * attaching it and leaves the attaching to RecyclerView. bind stores the model and binds the six
 * fixed slots in turn, and each slot takes the child at the same index of bannerChildren, so
 * children past the sixth are not shown. viewAt and the when in bindChild map each index to its
 * card view.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.view.TopicGameCardView
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.libraryrecycler.ext.bindView

class TopicGameItemVH constructor(
        v: View
) : RecyclerView.ViewHolder(v) {
    companion object {
        fun create(parent: ViewGroup): TopicGameItemVH {
            val v = LayoutInflater.from(parent.context).inflate(com.cyvetec.library.client.homefind.R.layout.listitem_topic_game_item, parent, false)
            return TopicGameItemVH(v)
        }
    }
    /**
     * Slot indexes 0 to 5 match item0 to item5 in the layout and the positions in bannerChildren.
     */
    private val item0Index = 0
    private val item1Index = 1
    private val item2Index = 2
    private val item3Index = 3
    private val item4Index = 4
    private val item5Index = 5
    private val item0View: TopicGameCardView by bindView(com.cyvetec.library.client.homefind.R.id.item0)
    private val item1View: TopicGameCardView by bindView(com.cyvetec.library.client.homefind.R.id.item1)
    private val item2View: TopicGameCardView by bindView(com.cyvetec.library.client.homefind.R.id.item2)
    private val item3View: TopicGameCardView by bindView(com.cyvetec.library.client.homefind.R.id.item3)
    private val item4View: TopicGameCardView by bindView(com.cyvetec.library.client.homefind.R.id.item4)
    private val item5View: TopicGameCardView by bindView(com.cyvetec.library.client.homefind.R.id.item5)
    lateinit var data: CardViewModel
    /**
     * Every slot is bound in order. A slot whose index has no child is made invisible until a
     * later bind gives it a child.
     */
    fun bind(data: CardViewModel, container: IKCardContainer?) {
        this.data = data
        bindChild(item0Index, container)
        bindChild(item1Index, container)
        bindChild(item2Index, container)
        bindChild(item3Index, container)
        bindChild(item4Index, container)
        bindChild(item5Index, container)
    }

    private fun bindChild(index: Int, container: IKCardContainer?) {
        // INVISIBLE rather than GONE keeps an empty slot's space, so the other cards stay in
        // place.
        viewAt(index)?.visibility = if (Utility.getOrNull(data.bannerChildren, index) == null) View.INVISIBLE else View.VISIBLE
        (Utility.getOrNull(data.bannerChildren, index))?.let { childModel ->
            childModel.childPosition = index
            // childPosition is set to the slot index before the card view binds the child; an
            // index outside 0 to 5 matches no branch and binds nothing.
            when (index) {
                item0Index -> item0View.bindData(childModel, container, index)
                item1Index -> item1View.bindData(childModel, container, index)
                item2Index -> item2View.bindData(childModel, container, index)
                item3Index -> item3View.bindData(childModel, container, index)
                item4Index -> item4View.bindData(childModel, container, index)
                item5Index -> item5View.bindData(childModel, container, index)
            }
        }
    }

    /**
     * Returns null for indexes outside 0 to 5, so bindChild skips the visibility change for them.
     */
    private fun viewAt(index: Int): TopicGameCardView? = when (index) {
        item0Index -> item0View
        item1Index -> item1View
        item2Index -> item2View
        item3Index -> item3View
        item4Index -> item4View
        item5Index -> item5View
        else -> null
    }
}
