/*
 * Maps a contiguous run of adapter positions, starting at baseOffset, to a list of item sizes, and
 * answers scroll-offset, item-height and item-offset queries from that list instead of from
 * laid-out views. Offsets are prefix sums of heights that computeOffset builds lazily and caches
 * in sumHeightMap by list index. Any change to the list must zero or clear the cached sums from
 * the changed index onward. insertItem and removeItem take turns through insertDone, so an
 * inserted item is added once and removed once per cycle.
 */
package com.cyvetec.auto.view.layoutmanager

import android.util.SparseIntArray
import androidx.core.util.forEach
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.auto.data.KKAutoImageViewInfo
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.utils.BaseClient

class AutoLayoutManagerProxyA : KKBaseAutoLayoutManagerProxy() {
    private val viewSizeInfoLazy = lazy { mutableListOf<KKAutoImageViewInfo>() }
    private val sumHeightMapLazy = lazy { SparseIntArray() }
    /**
     * Set once insertItem has added its item; insertItem adds only while it is false, removeItem
     * removes only while it is true, and resetItemInfos sets it back to false.
     */
    private var insertDone = false

    private val viewSizeInfoList by viewSizeInfoLazy
    private val sumHeightMap by sumHeightMapLazy
    override fun getScrollOffset(): Int {
        if (layoutManager?.childCount == 0 || recycler == null) {
            return -1
        }
        return try {
            val first = RecyclerViewUtils.getFirstVisiblePosition(layoutManager)
            // A first visible position before the run reports 0, one past its end reports -1, and
            // any exception thrown during the lookup also yields -1.
            if (first < baseOffset) {
                0
            } else if (first >= baseOffset + viewSizeInfoList.size) {
                -1
            } else {
                val view = layoutManager?.findViewByPosition(first)
                // Prefix height minus the first view's top: with heights 100 and 200, first at
                // baseOffset + 1 and top -50, the result is 100 + 50 = 150.
                computeOffset(first - baseOffset) - (view?.top ?: 0)
            }
        } catch (e: Exception) {
            -1
        }
    }

    override fun getItemHeight(position: Int): Int {
        if (layoutManager?.childCount == 0) {
            return 0
        }
        // Subtracting baseOffset turns the adapter position into a list index; positions outside
        // the list give 0.
        return if (position >= baseOffset && position - baseOffset < viewSizeInfoList.size) {
            return viewSizeInfoList[position - baseOffset].height
        } else {
            0
        }
    }

    override fun getItemOffset(position: Int): Int {
        if (layoutManager?.childCount == 0) {
            return -1
        }
        return if (position >= baseOffset && position - baseOffset < viewSizeInfoList.size) {
            computeOffset(position - baseOffset)
        } else {
            -1
        }
    }

    fun resetItemInfos(infos: List<KKAutoImageViewInfo>) {
        insertDone = false
        sumHeightMap.clear()
        viewSizeInfoList.clear()
        viewSizeInfoList.addAll(infos)
    }

    fun invalidateHeights(index: Int) {
        sumHeightMap.apply {
            forEach { k, v ->
                if (k >= index - baseOffset) {
                    sumHeightMap.put(k, 0)
                }
            }
        }
    }

    fun invalidateHeight(index: Int) {
        sumHeightMap.put(index - baseOffset, 0)
    }

    fun clearHeightCache() {
        sumHeightMap.clear()
    }

    fun insertItem(index: Int, height: Int): Pair<Int, Int>? {
        val total = viewSizeInfoList.size
        if (index !in 0 until total) return null
        if (!insertDone) {
            // index is a list index here, and the new item's width comes from
            // BaseClient.getShortSide().
            viewSizeInfoList.add(index, KKAutoImageViewInfo(BaseClient.getShortSide(), height))

            invalidateHeights(index + baseOffset)
            insertDone = true
        }
        // The offset is returned even when insertDone already blocked the insert on this call.
        return Pair(computeOffset(index), height)
    }

    fun removeItem(index: Int) {
        val total = viewSizeInfoList.size
        if (index !in 0 until total) return
        if (insertDone) {
            viewSizeInfoList.removeAt(index)
            invalidateHeights(index + baseOffset)
        }
    }

    // Sum of the heights of all items before index, cached per index.
    private fun computeOffset(index: Int): Int {
        if (index == 0) return 0
        // Zero marks a missing sum, so the loop fills each missing prefix up to index: heights 10,
        // 20 and 30 with index 3 store 10, 30 and 60 at keys 1, 2 and 3.
        if (sumHeightMap.get(index) == 0) {
            var heightSum = 0
            for (i in 0 until index) {
                heightSum += viewSizeInfoList[i].height
                if (sumHeightMap.get(i + 1) == 0) {
                    sumHeightMap.put(i + 1, heightSum)
                }
            }
        }
        return sumHeightMap.get(index)
    }

    override fun getItemHeightData(index: Int): ComicItemHeightData {
        val heightItem = ComicItemHeightData()
        measureItem(index, heightItem)
        return heightItem
    }
}
