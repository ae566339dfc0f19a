/*
 * Turns vertical RecyclerView scrolls into position events: a downward scroll reports the last
 * visible position, an upward one the first visible position, each with the adapter's item count.
 * Positions stored from the previous callback suppress repeats, so observers hear only when the
 * edge item changes.
 */
package com.cyvetec.client.library.resourcepreload

import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.crash.aop.AopRecyclerViewUtil
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils

class RecyclerViewPosChangeObservable : RecyclerView.OnScrollListener(), PosChangedObservable {
    private var firstPos = -1
    private var lastPos = -1
    private var lastDy = -1
    private val observers = HashSet<PosChangedObserver>()

    override fun addObserver(observer: PosChangedObserver) {
        observers.add(observer)
    }

    /**
     * onScrolled 调用时，recyclerView 上的 firstPos showing lastPos
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Returns before the layoutManager and adapter are force-unwrapped below when
        // AopRecyclerViewUtil.isValid rejects the view.
        if (!AopRecyclerViewUtil.isValid(recyclerView)) {
            return
        }
        // 当水平滑动时，dy 值为 0，此时屏幕上的 item 没有变化
        if (dy == 0) {
            return
        }
        // The local firstPos takes the last visible position and lastPos the first; both are saved
        // after dispatch and compared against on the next callback.
        val firstPos = RecyclerViewUtils.getLastVisiblePosition(recyclerView.layoutManager!!)
        val lastPos = RecyclerViewUtils.getFirstVisiblePosition(recyclerView.layoutManager!!)
        // While lastDy still holds its start value -1, the forward branch runs even for an upward
        // scroll; since dy 0 returned above, the backward branch means dy is negative.
        if (lastDy != -1 && dy <= 0) {
            dispatchBackward(
                RecyclerViewUtils.getFirstVisiblePosition(recyclerView.layoutManager!!),
                recyclerView.adapter!!.itemCount
            )
        } else {
            dispatchForward(
                RecyclerViewUtils.getLastVisiblePosition(recyclerView.layoutManager!!),
                recyclerView.adapter!!.itemCount
            )
        }
        this.firstPos = firstPos
        this.lastPos = lastPos
        lastDy = dy
    }

    private fun dispatchForward(pos: Int, endPos: Int) {
        // Skips dispatch when the position equals the one stored last time.
        if (lastPos == pos) {
            return
        }
        observers.forEach {
            it.onForward(pos, endPos)
        }
    }

    private fun dispatchBackward(pos: Int, endPos: Int) {
        if (firstPos == pos) {
            return
        }
        observers.forEach {
            it.onBackward(pos, endPos)
        }
    }
}
