/*
 * Turns ViewPager scroll callbacks into forward and backward position events. Each onPageScrolled
 * compares its page index and pixel offset with the previous callback's to infer a direction, then
 * tells observers about the neighbouring page and the page count. Events go out only when the page
 * index differs from the last one, so a drag within one page reports nothing. notifyChanged lets
 * the owner announce that the pages themselves changed.
 */
package com.cyvetec.client.library.resourcepreload

import androidx.viewpager.widget.ViewPager

class PagerPosChangeObservable(private val pageCount: Int) :
    ViewPager.OnPageChangeListener, PosChangedObservable {
    private val observers = HashSet<PosChangedObserver>()
    /**
     * Starts at -1 so the first callback counts as movement: position 0 with offset 0 is judged a
     * right scroll and sends onForward(1, pageCount) when there is more than one page.
     */
    private var lastPosition = -1
    private var lastOffset = 0

    override fun addObserver(observer: PosChangedObserver) {
        observers.add(observer)
    }

    fun notifyChanged() {
        observers.forEach {
            it.onChanged()
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val scrollDirection = getScrollDirection(position, positionOffsetPixels)
        when (scrollDirection) {
            SCROLL_LEFT -> dispatchLeftScroll(position)
            SCROLL_RIGHT -> dispatchRightScroll(position)
            else -> {
            }
        }
        // Stored after dispatch so the dispatch methods and the next direction check still see the
        // previous values.
        this.lastOffset = positionOffsetPixels
        this.lastPosition = position
    }

    override fun onPageSelected(i: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    private fun dispatchLeftScroll(position: Int) {
        if (this.lastPosition == position) {
            return
        }
        // Page 0 has no earlier page to report.
        if (position == 0) {
            return
        }
        observers.forEach {
            it.onBackward(position - 1, this.pageCount)
        }
    }

    private fun dispatchRightScroll(position: Int) {
        if (this.lastPosition == position) {
            return
        }
        if (position == pageCount - 1) {
            return
        }
        observers.forEach {
            it.onForward(position + 1, this.pageCount)
        }
    }

    private fun getScrollDirection(position: Int, positionOffsetPixels: Int): Int {
        return if (this.lastOffset == positionOffsetPixels && this.lastPosition == position) {
            // 2 次回调返回相同的值，可以判定为滑动结束或者滑动停止
            SCROLL_NONE
        } else if (position < this.lastPosition || position <= this.lastPosition && positionOffsetPixels < this.lastOffset) {
            SCROLL_LEFT
        } else {
            SCROLL_RIGHT
        }
    }

    private companion object {
        private const val SCROLL_LEFT = 1
        private const val SCROLL_RIGHT = 2
        private const val SCROLL_NONE = -1
    }
}
