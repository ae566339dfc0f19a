/*
 * Reports the first and last visible adapter positions for a RecyclerView layout manager.
 * LinearLayoutManager, including its subclasses, answers directly. StaggeredGridLayoutManager
 * gives one position per span, which is reduced to a single value. Any other manager yields
 * NO_POSITION.
 */
package com.cyvetec.library.tracker.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

object UIUtils {
    @JvmStatic
    fun findFirstVisibleItemPosition(layoutManager: RecyclerView.LayoutManager): Int {
        return when (layoutManager) {
            is LinearLayoutManager -> layoutManager.findFirstVisibleItemPosition()
            is StaggeredGridLayoutManager -> {
                // One slot per span, filled by the manager with the first visible position in that
                // span.
                val into = IntArray(layoutManager.spanCount)
                layoutManager.findFirstVisibleItemPositions(into)
                // The smallest non-negative span position wins, for example [4, 3, 5] gives 3.
                findMinSpan(into)
            }
            else -> RecyclerView.NO_POSITION
        }
    }

    @JvmStatic
    fun findLastVisibleItemPosition(layoutManager: RecyclerView.LayoutManager): Int {
        return when (layoutManager) {
            is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
            is StaggeredGridLayoutManager -> {
                val into = IntArray(layoutManager.spanCount)
                layoutManager.findLastVisibleItemPositions(into)
                // The largest span position wins, for example [10, 12, 11] gives 12.
                findMaxSpan(into)
            }
            else -> RecyclerView.NO_POSITION
        }
    }

    /**
     * Requires at least one element, since lastArr[0] is read first.
     */
    fun findMaxSpan(lastArr: IntArray): Int {
        var max = lastArr[0]
        lastArr.forEach {
            if (it > max) {
                max = it
            }
        }
        return max
    }

    fun findMinSpan(firstArr: IntArray): Int {
        var min = firstArr[0]
        firstArr.forEach {
            // Negative entries never replace the current minimum: [5, -1, 2] goes from 5 to 2,
            // skipping -1.
            if (it < min && it >= 0) {
                min = it
            }
        }
        return min
    }
}
