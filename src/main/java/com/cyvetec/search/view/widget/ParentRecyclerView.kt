package com.cyvetec.search.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.search.result.mixed.IBaseCeilingAdapter

/**
 * 外层列表：滚到底（内层列表吸顶）后把剩余的滚动和惯性交给 adapter 提供的 [ChildRecyclerView]；
 * 内层列表回到顶部前外层不再向下拉动
 */
class ParentRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val flingHelper = FlingHelper(context)
    /**
     * Velocity of the last handled downward fling, or 0 when there is nothing to pass on.
     */
    private var velocityY = 0
    /**
     * Pixels this list has scrolled since that fling began.
     */
    private var flingDistance = 0

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // When the list settles, whatever the fling had left is handed to the inner list.
                if (newState == SCROLL_STATE_IDLE) {
                    dispatchChildFling()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Distance is counted only while a downward fling is recorded.
                if (velocityY != 0) {
                    flingDistance += dy
                }
            }
        })
    }

    /**
     * Two spans: items that fit a column take one, the others the full width.
     */
    fun initLayoutManager() {
        layoutManager = object : GridLayoutManager(context, 2) {
            override fun canScrollVertically(): Boolean {
                // While the inner list is scrolled away from its top, only it moves.
                return findChildRecyclerView()?.isScrollTop() ?: true
            }
        }
    }

    private fun findChildRecyclerView(): ChildRecyclerView? =
        (adapter as? IBaseCeilingAdapter)?.getChildRecyclerView()

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        val handled = super.fling(velocityX, velocityY)
        // Only handled downward flings are kept. The distance counter restarts with each fling.
        this.velocityY = if (handled && velocityY > 0) velocityY else 0
        flingDistance = 0
        return handled
    }

    /**
     * When a downward fling stops because this list reached its end, the inner list continues with
     * the velocity left for the distance not yet travelled.
     */
    private fun dispatchChildFling() {
        val velocity = velocityY
        // Cleared before anything else, so one fling is passed on at most once.
        velocityY = 0
        // If this list can still scroll down, the fling stopped here for another reason and
        // nothing is passed on.
        if (velocity <= 0 || canScrollVertically(1)) {
            return
        }
        // Example: a fling worth 2000 px, of which 1500 px was used here, leaves 500 px. That
        // becomes the inner list's starting velocity.
        val remaining = flingHelper.getFlingDistance(velocity) - flingDistance
        if (remaining > 0) {
            findChildRecyclerView()?.fling(0, flingHelper.getFlingVelocity(remaining))
        }
    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        // Joins only nested scrolls that come from the inner list.
        return target is ChildRecyclerView
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        // Scrolling up inside the inner list first pulls this list down to its end.
        if (dy > 0 && canScrollVertically(1)) {
            scrollBy(0, dy)
            // The full dy is reported as consumed, so the inner list does not move in the same
            // step.
            consumed[1] = dy
        }
    }
}
