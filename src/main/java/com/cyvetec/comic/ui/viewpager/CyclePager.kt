/*
 * Runs an endlessly looping, optionally auto-advancing pager over CyclePagerAdapter's three
 * repeated copies of the pages. Page callbacks track the position, and once scrolling goes idle
 * the pager jumps without animation back into the middle copy. A leak-free handler posts a delayed
 * message that advances one page while idle and user-visible, then reposts it. For that step a
 * fixed-speed scroller is swapped in by reflection and restored on the next touch. setupPager must
 * run before any scheduling, since it sets the lateinit fields.
 */
package com.cyvetec.comic.ui.viewpager

import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager
import com.cyvetec.library.ui.carousel.FixedSpeedScroller
import com.cyvetec.comic.business.find.recmd2.view.ViewPagerNoHScroll
import com.cyvetec.library.base.utils.NoLeakHandler
import com.cyvetec.library.base.utils.NoLeakHandlerInterface
import com.cyvetec.library.businessbase.util.LogUtil

/**
 * 无限循环的ViewPager
 */
class CyclePager(context: Context, attrs: AttributeSet) : ViewPagerNoHScroll(context, attrs), NoLeakHandlerInterface {

    val TAG = "CyclePager"
    private val scrollMessageWhat = 1001
    private val scrollDelay = 4000
    private val handler = NoLeakHandler(this)
    private var currentPosition = -1
    private var idle = true
    private var valid = false
    private lateinit var pagerAdapter: CyclePagerAdapter
    private var originalScroller: Scroller? = null
    private var fixedScroller: Scroller? = null
    private var autoScroll = false
    private var pageCount = 0
    private lateinit var userVisible: UserVisible
    private var changeListener: CyclePagerChangeListener? = null

    private val pageChangeListener = object : OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            changeListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            changeListener?.onPageSelected(position)
            currentPosition = position
        }

        override fun onPageScrollStateChanged(state: Int) {
            changeListener?.onPageScrollStateChanged(state)
            when (state) {
                ViewPager.SCROLL_STATE_IDLE -> {
                    idle = true
                    resetTouchState()
                }
                ViewPager.SCROLL_STATE_DRAGGING -> {
                    idle = false
                }
                ViewPager.SCROLL_STATE_SETTLING -> {
                    // Settling counts as idle so the next advance can fire; scheduleAutoScroll
                    // clears any pending message first, so at most one advance is queued.
                    idle = true
                    scheduleAutoScroll()
                }
            }
        }
    }

    /**
     * A finger down pauses auto-advance and puts back the platform scroller so dragging moves at
     * normal speed; lifting or cancelling makes the pager idle again.
     */
    override fun onPreDispatchTouch(event: MotionEvent?) {
        super.onPreDispatchTouch(event)
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                idle = false
                restoreScroller(this)
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                idle = true
            }
        }
    }

    /**
     * 根据 realPosition 重定向顺序
     */
    private fun resetTouchState() {

        // Offset from the middle copy. With pageCount 4 (12 virtual pages), position 2 gives -2
        // and the pager jumps to 6; position 9 gives 5, above 3, and it jumps to 5.
        val realPosition = currentPosition - pageCount

        if (realPosition < 0) {
            setCurrentItem(currentItem + pageCount, false)
        } else if (realPosition > pageCount - 1) {
            setCurrentItem(currentItem - pageCount, false)
        }
    }

    fun setupPager(count: Int, autoScroll: Boolean, visible: UserVisible, vhCreator: CyclePagerAdapter.CyclePagerVHCreator) {
        if (count <= 0) {
            LogUtil.e(TAG, "dataList isNullOrEmpty !!")
            return
        }
        userVisible = visible
        offscreenPageLimit = count
        pageCount = count
        valid = true
        // Auto-advance needs at least two pages; a single page also has horizontal scrolling
        // turned off.
        this.autoScroll = count > 1 && autoScroll
        if (count < 2) {
            setCanScrollHorizontal(false)
        } else {
            setCanScrollHorizontal(true)
        }
        // idle starts true only when auto-advance is on, so the first message can advance at once.
        idle = this.autoScroll
        pagerAdapter = CyclePagerAdapter(context, count, vhCreator)
        //重新设置 adapter
        adapter = null
        adapter = pagerAdapter
        setOnPageChangeListener(pageChangeListener)
    }

    fun setOnPageChangeListener(listener: CyclePagerChangeListener) {
        changeListener = listener
    }

    /**
     * The passed listener is ignored and the internal one is always installed; callers get events
     * through the CyclePagerChangeListener overload instead.
     */
    override fun setOnPageChangeListener(listener: OnPageChangeListener?) {
        super.setOnPageChangeListener(pageChangeListener)
    }

    override fun isValid(): Boolean {
        return valid
    }

    override fun handleMessage(message: Message?) {
        if (0 >= pageCount) {
            return
        }
        // A touched or dragged pager only reposts the message, deferring the advance by another
        // 4000 ms.
        if (idle.not()) {
            scheduleAutoScroll()
            return
        }
        if (message != null && message.what == scrollMessageWhat) {
            // Swap in the fixed-speed scroller before the animated step to the next virtual page;
            // resetTouchState later folds the position back into the middle copy.
            replaceScroller(context, this)
            setCurrentItem(currentItem + 1, true)
            scheduleAutoScroll()
        }
    }

    private fun cancelAutoScroll() {
        handler.removeMessages(scrollMessageWhat)
    }

    private fun scheduleAutoScroll() {
        if (!autoScroll) {
            return
        }
        // When not user-visible nothing is queued, so auto-advance stops until a later call
        // schedules again.
        if (userVisible.isUserVisible()) {
            handler.removeMessages(scrollMessageWhat)
            handler.sendEmptyMessageDelayed(scrollMessageWhat, scrollDelay.toLong())
        }
    }

    private fun replaceScroller(context: Context, pager: ViewPager) {
        try {
            val f = ViewPager::class.java.getDeclaredField("mScroller")
            f.isAccessible = true
            // The platform scroller is captured only on the first swap, so later swaps never
            // record fixedScroller as the original.
            if (null == originalScroller) {
                originalScroller = f.get(pager) as Scroller
            }
            if (null == fixedScroller) {
                fixedScroller = FixedSpeedScroller(context, AccelerateDecelerateInterpolator(), true)
            }
            f.set(pager, fixedScroller)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun restoreScroller(pager: ViewPager) {
        try {
            val f = ViewPager::class.java.getDeclaredField("mScroller")
            f.isAccessible = true
            if (null != originalScroller) {
                f.set(pager, originalScroller)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun getRealPosition(position: Int): Int = pagerAdapter.getRealPosition(position)

    /**
     * Stops the pending advance, moves to the position, then restarts the 4000 ms countdown so a
     * manual jump gets a full delay.
     */
    fun setItemAndRestart(position: Int, smoothScroll: Boolean) {
        cancelAutoScroll()
        setCurrentItem(position, smoothScroll)
        scheduleAutoScroll()
    }

    interface UserVisible {
        fun isUserVisible(): Boolean
    }

    interface CyclePagerChangeListener {

        fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)

        fun onPageSelected(position: Int)

        fun onPageScrollStateChanged(state: Int)

    }
}
