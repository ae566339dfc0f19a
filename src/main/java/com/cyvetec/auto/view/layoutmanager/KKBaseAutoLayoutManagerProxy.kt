/*
 * Shared base for layout-manager proxies: subclasses supply heights and offsets, and the base
 * measures items through the attached recycler. layoutManager and recycler must both be set first,
 * because the pending-offset and height-sum queries return -1 without them.
 */
package com.cyvetec.auto.view.layoutmanager

import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils

abstract class KKBaseAutoLayoutManagerProxy {
    var baseOffset = 0
    open var layoutManager: RecyclerView.LayoutManager? = null
    var recycler: RecyclerView.Recycler? = null

    abstract fun getItemHeight(position: Int): Int

    abstract fun getItemOffset(position: Int): Int

    protected abstract fun getItemHeightData(index: Int): ComicItemHeightData

    abstract fun getScrollOffset(): Int

    /**
     * Returns baseOffset only when the first visible position lies before the tracked run;
     * otherwise returns -1.
     */
    fun getPendingOffset(): Int {
        if (layoutManager?.childCount == 0 || recycler == null) {
            return -1
        }
        val first = RecyclerViewUtils.getFirstVisiblePosition(layoutManager)
        if (first < 0) return -1
        if (first < baseOffset) return baseOffset
        return -1
    }

    fun getHeightUntil(index: Int): Int {
        if (layoutManager?.childCount == 0 || recycler == null) {
            return -1
        }
        val first = RecyclerViewUtils.getFirstVisiblePosition(layoutManager)
        if (first < 0) return -1
        var result = 0
        // Sums measured heights from the first visible position up to index, exclusive, plus that
        // view's top: heights 100 and 120 with top -30 give 190.
        if (index > first) {
            (first until index).forEach {
                result += getItemHeightData(it).height
            }
            val view = layoutManager?.findViewByPosition(first)
            result += (view?.top ?: 0)
            return result
        }
        return -1
    }

    protected fun measureItem(position: Int, heightItem: ComicItemHeightData) {
        recycler?.let {
            // Gets a view for the position, binds it, measures it with margins and decorations,
            // then hands it back to the recycler.
            val scrap = it.getViewForPosition(position)
            it.bindViewToPosition(scrap, position)

            layoutManager?.measureChildWithMargins(scrap, 0, 0)
            heightItem.height = layoutManager?.getDecoratedMeasuredHeight(scrap) ?: 0
            // A zero height leaves the state INVALID.
            if (heightItem.height != 0) {
                heightItem.setState(ComicItemHeightState.VALID)
            }
            it.recycleView(scrap)
        }
    }
}
