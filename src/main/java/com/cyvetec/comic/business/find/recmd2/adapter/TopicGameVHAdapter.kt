/*
 * Supplies ViewPager pages for a list of CardViewModel, one page per entry. Each page's holder is
 * created and bound once in instantiateItem, then cached by position and reused. Because
 * destroyItem only detaches the view, a page shown again keeps its first binding and is not
 * rebound to the data.
 */
package com.cyvetec.comic.business.find.recmd2.adapter

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.holder.TopicGameItemVH
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel

internal class TopicGameVHAdapter(private val container: IKCardContainer, private val data: List<CardViewModel>) : PagerAdapter() {

    // view holders are created once per page position and reused afterwards
    private val viewHolders: SparseArray<TopicGameItemVH> = SparseArray<TopicGameItemVH>()

    override fun getCount(): Int {
        return data.size
    }

    override fun instantiateItem(viewGroup: ViewGroup, position: Int): Any {
        var viewHolder = viewHolders.get(position)
        if (viewHolder == null) {
            viewHolder = TopicGameItemVH.create(viewGroup)
            viewHolder.bind(data[position], container)
            viewHolders.put(position, viewHolder)
        }
        // A cached view is detached before it is added again, because addView throws for a child
        // that already has a parent.
        if (viewHolder.itemView.parent != null) {
            viewGroup.removeView(viewHolder.itemView)
        }
        viewGroup.addView(viewHolder.itemView)
        return viewHolder.itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Compares by identity because instantiateItem returns the page view itself as the key
        // object.
        return view === obj
    }
}
