/*
 * Provides static RecyclerView helpers: visible-position lookup for linear and staggered layouts,
 * bounds-checked scrolling, a touch listener that splits drags between the list and its parent,
 * and item-animation switches. Methods that take a view or layout manager accept null and return
 * early or NO_POSITION.
 */
package com.cyvetec.library.libraryrecycler

import android.view.MotionEvent
import androidx.annotation.Px
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.libraryrecycler.listener.TopSmoothScroller

/**
 * Recycler相关的代码工具集
 */
object RecyclerViewUtils {
    /**
     * 获取当前LayoutManager第一个可见位置
     *
     * @param manager LayoutManager
     * @return 位置
     */
    @JvmStatic
    fun getFirstVisiblePosition(manager: RecyclerView.LayoutManager?): Int {
        return if (manager is LinearLayoutManager) {
            //线性布局
            manager.findFirstVisibleItemPosition()
        } else if (manager is StaggeredGridLayoutManager) {
            //瀑布流布局
            val firstPositions = IntArray(manager.spanCount)
            // Each staggered span reports its own first visible item into an array sized by
            // spanCount.
            manager.findFirstVisibleItemPositions(firstPositions)
            minPosition(firstPositions)
        } else {
            RecyclerView.NO_POSITION
        }
    }

    /**
     * 获取当前LayoutManager最后一个可见位置
     *
     * @param manager LayoutManager
     * @return 位置
     */
    @JvmStatic
    fun getLastVisiblePosition(manager: RecyclerView.LayoutManager?): Int {
        return if (manager is LinearLayoutManager) {
            //线性布局
            manager.findLastVisibleItemPosition()
        } else if (manager is StaggeredGridLayoutManager) {
            //瀑布流布局
            val lastPosition = IntArray(manager.spanCount)
            manager.findLastVisibleItemPositions(lastPosition)
            // The largest span value is the last visible item, e.g. spans [7, 9, 8] give 9.
            maxPosition(lastPosition)
        } else {
            RecyclerView.NO_POSITION
        }
    }

    private fun maxPosition(lastPosition: IntArray): Int {
        var maxPosition = lastPosition[0]
        var i = 0
        val length = lastPosition.size
        while (i < length) {
            if (lastPosition[i] > maxPosition) {
                maxPosition = lastPosition[i]
            }
            i++
        }
        return maxPosition
    }

    /**
     * Starts from entry 0 and replaces it only with a smaller non-negative value, so [4, 2, -1]
     * gives 2. Entry 0 is read first, so the array needs at least one entry.
     */
    private fun minPosition(firstVisibleItemPositions: IntArray): Int {
        var min = firstVisibleItemPositions[0]
        var i = 0
        val length = firstVisibleItemPositions.size
        while (i < length) {
            if (firstVisibleItemPositions[i] < min && firstVisibleItemPositions[i] >= 0) {
                min = firstVisibleItemPositions[i]
            }
            i++
        }
        return min
    }

    /**
     * 适配器是否为空
     *
     * @param adapter 适配器
     * @return 是否为空
     */
    @JvmStatic
    fun isEmpty(adapter: RecyclerView.Adapter<*>?): Boolean {
        return adapter == null || adapter.itemCount == 0
    }

    /**
     * 定位到指定位置，用距离最近原则
     * @param view RecyclerView
     * @param manager LayoutManager
     * @param position 位置
     */
    @JvmStatic
    fun scrollToPositionSmooth(
        view: RecyclerView?,
        manager: RecyclerView.LayoutManager?,
        position: Int
    ) {
        // Returns when view or manager is null, or when an adapter is attached and position is
        // outside 0 until itemCount. Without an adapter, the bounds are not checked.
        if (view == null
            || manager == null
            || view.adapter != null && (position >= view.adapter!!.getItemCount()
                || position < 0)
        ) {
            return
        }
        // Jumps beyond aniConfig items are shortened: a linear list jumps to aniConfig items
        // before the target and animates only the rest.
        val aniConfig = 6
        var firstPosition = -1
        // The staggered threshold is spanCount * 10, e.g. 3 spans give 30.
        val isStagger = manager is StaggeredGridLayoutManager
        val staggerGridLayoutManager = if (isStagger ) manager as StaggeredGridLayoutManager else null
        val linearLayoutManger = if (manager is LinearLayoutManager) manager else null
        // 瀑布流按列数放大直接跳转的阈值
        val aniStagger = if (staggerGridLayoutManager != null) staggerGridLayoutManager.spanCount * 10 else aniConfig

        if (linearLayoutManger != null) {
            firstPosition = linearLayoutManger!!.findFirstVisibleItemPosition()
        } else if (null != staggerGridLayoutManager) {
            // Passing null lets the layout manager allocate the array, and only the first span's
            // position is used.
            val firstPositions = staggerGridLayoutManager!!.findFirstVisibleItemPositions(null)
            if (firstPositions != null) {
                firstPosition = firstPositions[0]
            }
        }
        // Example: first visible 50, target 10 gives off 40 > 6, so the list jumps to 40/40*6 + 10
        // = 16 and then animates 6 items. Target 60 gives off -10 and a jump to 54. If no first
        // position is found, firstPosition stays -1.
        val off = firstPosition - position
        if (Math.abs(off) > if (isStagger) aniStagger else aniConfig) {
            if (isStagger) {
                // Staggered lists past their threshold jump straight to the target without
                // animation.
                view.scrollToPosition(position)
            } else {
                view.scrollToPosition(
                    off / Math.abs(off) * aniConfig + position
                )
                // Posting lets the smooth scroll start after the jump is laid out. It is dropped
                // if Utility.isContextInvalid reports the view's context invalid by then.
                view.post {
                    if (Utility.isContextInvalid(view.context)) {
                        return@post
                    }
                    view.smoothScrollToPosition(position)
                }
            }
        } else {
            view.smoothScrollToPosition(position)
        }
    }

    /**
     * 定位到指定位置
     * @param view RecyclerView
     * @param manager LayoutManager
     * @param position 位置
     */
    @JvmStatic
    fun scrollToPositionWithOffsetSafely(
            view: RecyclerView?,
            manager: LinearLayoutManager?,
            position: Int,
            @Px offset: Int = 0
    ) {
        if (view == null || manager == null) return
        // Uses the same bounds rule as scrollToPositionSmooth; offset is in pixels from the list's
        // start edge.
        if (view.adapter != null && (position >= view.adapter!!.itemCount || position < 0)) return
        manager!!.scrollToPositionWithOffset(position, offset)
    }

    /**
     * 定位到指定位置
     * @param view RecyclerView
     * @param manager LayoutManager
     * @param position 位置
     */
    @JvmStatic
    fun smoothScrollToTopPosition(
        view: RecyclerView?,
        manager: RecyclerView.LayoutManager?,
        position: Int
    ) {
        if (view == null || manager == null
            || view.adapter != null && (position >= view.adapter!!.getItemCount() || position < 0)
        ) {
            return
        }
        // The target must be set before startSmoothScroll hands the scroller to the layout
        // manager. Final alignment is left to TopSmoothScroller.
        val smoothScroller = TopSmoothScroller(view.context)
        smoothScroller.setTargetPosition(position)
        manager.startSmoothScroll(smoothScroller)
    }

    /**
     * 嵌套滑动时，横向滑动由RecyclerView处理，竖向滑动交给父布局
     */
    @JvmStatic
    fun createTouchListener(): RecyclerView.OnItemTouchListener {
        return object : RecyclerView.OnItemTouchListener {
            /**
             * The start coordinates live in the returned object, so each call gives a listener
             * with its own state.
             */
            private var startX: Float = 0.toFloat()
            private var startY: Float = 0.toFloat()
            override fun onInterceptTouchEvent(recyclerView: RecyclerView, e: MotionEvent): Boolean {
                when (e.action) {
                    MotionEvent.ACTION_DOWN ->             //保存手指按下屏幕时的坐标
                    {
                        startX = e.x
                        startY = e.y
                        // On press the parent is barred from intercepting, so the RecyclerView
                        // gets the gesture first.
                        recyclerView.parent.requestDisallowInterceptTouchEvent(true)
                    }
                    // Once vertical movement outweighs horizontal, e.g. dx 5 and dy 12, the parent
                    // may intercept and take the scroll. Horizontal drags keep the bar.
                    MotionEvent.ACTION_MOVE ->
                        //判断此时手指移动的x和y坐标，和上面按下时保存的坐标，判断滑动方向
                        if (Math.abs(e.y - startY) > Math.abs(e.x - startX)) {
                            //竖直方向滑动为主时，允许父布局拦截事件
                            recyclerView.parent.requestDisallowInterceptTouchEvent(false)
                        }
                }
                // Returning false never claims the gesture, so the RecyclerView handles touches
                // itself and onTouchEvent here is not called.
                return false
            }

            override fun onTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent) {
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }
        }
    }

    /**
     * 移除RecyclerView item动画
     */
    @JvmStatic
    fun disableItemAnimations(view: RecyclerView?) {
        if (view == null) return
        val animator = view.itemAnimator
        if (animator is SimpleItemAnimator) {
            // Zero durations make add, remove, move and change updates apply at once. An animator
            // that is not a SimpleItemAnimator is left unchanged.
            animator.addDuration = 0
            animator.removeDuration = 0
            animator.moveDuration = 0
            animator.changeDuration = 0
            animator.supportsChangeAnimations = false
        }
    }

    /**
     * 设置RecyclerView item动画是否生效
     */
    @JvmStatic
    fun setSupportsChangeAnimations(view: RecyclerView?, supportsChange: Boolean) {
        if (view == null) return
        val animator = view.itemAnimator
        if (animator is SimpleItemAnimator) {
            // Only a SimpleItemAnimator is affected; false turns off the change animation on item
            // updates.
            animator.supportsChangeAnimations = supportsChange
        }
    }
}
