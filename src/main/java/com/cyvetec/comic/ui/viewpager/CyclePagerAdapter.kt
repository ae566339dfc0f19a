/*
 * Backs CyclePager with three back-to-back copies of pageCount pages. Holders are created once per
 * virtual position, with the real index from position modulo pageCount, and cached in a
 * SparseArray; destroyItem only detaches the view, so a revisited position reuses its holder.
 */
package com.cyvetec.comic.ui.viewpager

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * 支持无限循环的ViewPager的Adapter
 */
class CyclePagerAdapter(private val context: Context, private var pageCount: Int, private val vhCreator: CyclePagerVHCreator) : PagerAdapter() {

    private val repeatCount = 3
    private val viewHolders = SparseArray<BaseCyclePagerVH>()

    override fun getCount(): Int = pageCount * repeatCount

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var viewHolder = viewHolders.get(position)
        if (null == viewHolder) {
            viewHolder = vhCreator.createViewHolder(container, getRealPosition(position))
            viewHolders.put(position, viewHolder)
        }

        // A view can have only one parent, so it is detached before being added again.
        if (viewHolder.rootView.parent != null) {
            container.removeView(viewHolder.rootView)
        }
        container.addView(viewHolder.rootView)
        return viewHolder.rootView
    }

    fun getRealPosition(position: Int): Int {
        // Example: pageCount 4 and position 9 give real index 1; a zero count maps to 0.
        return if (pageCount > 0) position % pageCount else 0
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    interface CyclePagerVHCreator {

        fun createViewHolder(parent: ViewGroup?, realPosition: Int): BaseCyclePagerVH
    }

}
