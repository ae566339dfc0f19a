/*
 * Tracks which RecyclerView items are visible enough to count as shown, for exposure listeners
 * registered by item position. A scroll listener and an adapter data observer, both attached in
 * the constructor, drive calculateVisibleItems. That method reads the first and last visible
 * positions and passes them to calculateImpItems. Each section in that range is measured by
 * checkSectionVisible and moved through the APPEAR, SHOWED, HIDE or DISAPPEAR states. Data changes
 * first adjust the stored sections and then post a recalculation. The RecyclerView is held only
 * through a weak reference, and unregisterListeners detaches both listeners.
 */
package com.cyvetec.library.businessbase.expose

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.crash.aop.AopRecyclerViewUtil
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import java.lang.ref.WeakReference

/**
 * 监听 RecyclerView 的列表元素是否可见
 */
open class RecyclerViewImpHelper(recycler: RecyclerView?) : BaseViewImpHelper() {
    /**
     * Last state passed to onScrollStateChanged; isTrackingEnabled reads the live RecyclerView
     * state instead of this field.
     */
    private var scrollState: Int = 0
    /**
     * Must be turned on through setScrollCheckEnabled before isTrackingEnabled can return true.
     */
    private var scrollCheckEnabled: Boolean = false
    /**
     * Chooses whether getVisiblePercent measures along the view's height or along its width.
     */
    private var orientation: Orientation = Orientation.VERTICAL
    private var active: Boolean = true

    private val recyclerView: RecyclerView?
        get() = recyclerViewRef.get()

    private val layoutManager: RecyclerView.LayoutManager?
        get() = recyclerView?.layoutManager


    fun setOrientation(orientation: Orientation) {
        this.orientation = orientation
    }

    /**
     * 针对可见的 section 进行曝光的判断
     *
     * @param firstVisiblePos 第一个可见位置
     * @param lastVisiblePos  最后一个可见位置
     */
    protected open fun calculateImpItems(firstVisiblePos: Int, lastVisiblePos: Int) {
        // Any negative position, or a first position after the last, ends the pass with no state
        // changes.
        if (firstVisiblePos < 0 || lastVisiblePos < 0 || firstVisiblePos > lastVisiblePos) return
        // Section positions are floats, so a block id such as 3.1 on item 3 must pass this range
        // test. The extra one on the upper bound admits anything up to the next whole position,
        // e.g. a last visible position of 3 admits 3.1 and 4.0.
        forEachSection { position: Float, section: Section ->
            if (position >= firstVisiblePos && position <= lastVisiblePos + 1) {
                // A section with no children is judged on its own view; otherwise each child is
                // judged and reported separately, and the parent is not.
                if (section.hasNoChildren()) {
                    checkSectionVisible(section) {
                        showSectionAt(position)
                    }
                } else {
                    section.forEachChild { innerPos, innerSection ->
                        checkSectionVisible(innerSection) { this@RecyclerViewImpHelper.showSection(innerPos, innerSection) }
                    }
                }
            }
        }
    }

    /**
     * Measures the section's view and moves the section through states; function runs only when
     * the section reaches SHOWED.
     */
    private fun checkSectionVisible(section: Section, function: () -> Unit) {
        val rect = Rect()
        // getLocalVisibleRect returns false when no part of the view is on screen; otherwise rect
        // holds the visible part in the view's own coordinates.
        if (section.view.getLocalVisibleRect(rect)) {
            section.transitionTo(State.APPEAR)
            val actualShowPercent = getVisiblePercent(section.view, rect)
            // A positive section.position is used as the required percent, and any other value
            // falls back to threshold: position 50 with 60% visible shows, with 40% visible it
            // hides.
            if ((section.position in 1..actualShowPercent) || (section.position <= 0 && actualShowPercent >= threshold)) {
                section.transitionTo(State.SHOWED)
                function()
            } else {
                section.transitionTo(State.HIDE)
            }
        } else {
            // A fully off-screen view goes through HIDE before DISAPPEAR, in that order.
            section.transitionTo(State.HIDE)
            section.transitionTo(State.DISAPPEAR)
        }
    }

    fun calculateVisibleItems() {
        if (!active) return
        // A missing layout manager counts as -1, so both a missing layout manager and zero
        // children end the pass.
        if ((layoutManager?.childCount ?: -1) <= 0) {
            return
        }
        var firstVisiblePosition: Int = RecyclerViewUtils.getFirstVisiblePosition(layoutManager)
        var lastVisiblePosition: Int = RecyclerViewUtils.getLastVisiblePosition(layoutManager)
        calculateImpItems(firstVisiblePosition, lastVisiblePosition)
    }

    /**
     * Returns the visible share of view along orientation as a whole percent, or -1 when it cannot
     * be measured. Example: height 200 with rect top 50 and bottom 200 gives 150 * 100 / 200 = 75.
     */
    private fun getVisiblePercent(view: View?, rect: Rect?): Int {
        if (rect == null
            || rect.isEmpty
            || view == null
            || !view.isShown
        ) return -1

        var height = view.height
        var width = view.width
        // A size of zero would divide by zero in the percent below.
        if (orientation == Orientation.VERTICAL && height <= 0) {
            return -1
        }
        if (orientation == Orientation.HORIZONTAL && width <= 0) {
            return -1
        }

        var showPercent = when (orientation) {
            Orientation.VERTICAL -> (rect.bottom - rect.top) * 100 / height
            Orientation.HORIZONTAL -> (rect.right - rect.left) * 100 / width
        }

        // Keeps the result within the 0 to 100 range that checkSectionVisible compares against.
        return if (showPercent <= 100) showPercent else 100
    }

    /**
     * Reads the live scroll state, so tracking is off while the list is being dragged or is
     * settling.
     */
    override fun isTrackingEnabled(): Boolean {
        return recyclerView != null && scrollCheckEnabled && recyclerView!!.scrollState == RecyclerView.SCROLL_STATE_IDLE
    }

    fun setScrollCheckEnabled(scrollCheckEnabled: Boolean) {
        this.scrollCheckEnabled = scrollCheckEnabled
    }


    /**
     * Call this when done with the helper. RecyclerView's adapter throws when asked to unregister
     * an observer that is not registered, so a repeated call is caught here.
     */
    open fun unregisterListeners() {
        try {
            val adapter = recyclerView?.adapter
            adapter?.unregisterAdapterDataObserver(dataObserver)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        recyclerView?.removeOnScrollListener(scrollListener)
    }

    /**
     * 以 "index.(blockIndex * 2 + 1)" 作为 section 的位置添加曝光监听
     * @param blockIndex 曝光区域块index id
     */
    fun addImpListener(
        index: Int,
        blockIndex: Int,
        anchor: View,
        listener: IViewImpListener
    ) {
        // Builds a float id from text: index 3 with blockIndex 0 gives 3.1, and with blockIndex 1
        // gives 3.3, so blocks fall after their item's whole position.
        val id = "$index.${blockIndex * 2 + 1}".toFloat()
        addSection(id, anchor, listener)
    }

    /**
     * 以条目位置 [index] 作为 section 位置添加曝光监听
     */
    fun addImpListener(index: Int, anchor: View, listener: IViewImpListener) {
        addSection(index.toFloat(), anchor, listener)
    }

    /**
     * 同上，并以 [uniqueId] 区分曝光状态，数据变化后同一 id 不重复曝光
     */
    fun addImpListener(index: Int, uniqueId: String?, anchor: View, listener: IViewImpListener) {
        addSectionWithId(index.toFloat(), uniqueId, anchor, listener)
    }

    fun addSection(index: Int, anchor: View, listener: IViewImpListener) = addImpListener(index, anchor, listener)

    fun register(index: Int, uniqueId: String?, anchor: View, listener: IViewImpListener) =
        addImpListener(index, uniqueId, anchor, listener)

    /**
     * 同上，[showPercent] 为该条目单独要求的可见百分比
     */
    fun register(index: Int, uniqueId: String?, anchor: View, listener: IViewImpListener, showPercent: Int) =
        putSection(index.toFloat(), uniqueId, anchor, listener, showPercent)

    /**
     * Keeps the stored sections in step with adapter changes before recalculating. Each
     * recalculation is posted to run later on the view's queue, not during the notification.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            clearSections()
            recycler?.post { calculateVisibleItems() }
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            shiftSections(positionStart, itemCount)
            recycler?.post { calculateVisibleItems() }
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            removeSections(positionStart, itemCount)
            recycler?.post { calculateVisibleItems() }
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            removeSections(positionStart, itemCount)
            recycler?.post { calculateVisibleItems() }
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            removeRange(positionStart, itemCount)
            recycler?.post { calculateVisibleItems() }
        }

        // A move leaves the stored sections as they are and only recalculates.
        override fun onItemRangeMoved(
            fromPosition: Int,
            toPosition: Int,
            itemCount: Int
        ) {
            recycler?.post { calculateVisibleItems() }
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Events are ignored when AopRecyclerViewUtil.isValid rejects the view.
            if (!AopRecyclerViewUtil.isValid(recyclerView)) return
            // Recalculates on every scroll callback, not only when scrolling stops.
            calculateVisibleItems()
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (!AopRecyclerViewUtil.isValid(recyclerView)) return
            scrollState = newState
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // scrollStopListener is notified only on reaching idle, whether the list was
                // dragging or settling.
                scrollStopListener?.onScrollStop()
            }
        }
    }

    private val recyclerViewRef: WeakReference<RecyclerView?>

    /**
     * Runs after dataObserver and scrollListener are declared, because Kotlin initializes in
     * textual order; moving this block above them would register null objects.
     */
    init {
        // Both checks throw during construction, so a helper always starts with its observer and
        // scroll listener attached.
        if (recycler == null) throw NullPointerException("传给 RecyclerViewImpHelper 的构造函数的 recyclerView 不能为 NULL")
        if (recycler.adapter == null) throw NullPointerException("传给 RecyclerViewImpHelper 的构造函数的 recyclerView 必须已经设定了 adapter")
        recycler.adapter!!.registerAdapterDataObserver(dataObserver)
        recycler.addOnScrollListener(scrollListener)
        recyclerViewRef = WeakReference(recycler)
    }
}
