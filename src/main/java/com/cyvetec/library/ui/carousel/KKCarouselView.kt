/*
 * Shows a horizontally paging carousel of arbitrary data items in a ViewPager. In infinite mode
 * the adapter exposes ADAPTER_COUNT pages and maps each adapter position back to a data index with
 * modulo, so listeners, the index text and the indicator always see data positions. Each page is
 * built by the view creator, wrapped in a shadow or card container and scaled according to its
 * offset from the current page. Auto-scroll is a delayed handler message: it is rescheduled on
 * selection, adapter refresh, attach and touch release, and cancelled on touch down, detach and
 * data reset. A view creator must be set before pages are instantiated, because createItemView
 * requires one.
 */
package com.cyvetec.library.ui.carousel

import android.content.Context
import android.graphics.PointF
import android.os.Build
import android.os.Message
import android.util.AttributeSet
import android.util.SparseArray
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.Scroller
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.NoLeakHandler
import com.cyvetec.library.base.utils.NoLeakHandlerInterface
import com.cyvetec.library.base.utils.ReflectUtils
import com.cyvetec.library.base.view.SafeViewPager
import com.cyvetec.library.image.preload.PictureModel
import com.cyvetec.library.ui.carousel.KKCarouselViewParams.ImageParams
import com.cyvetec.library.ui.carousel.KKCarouselViewParams.IndexIndicatorParams
import com.cyvetec.library.ui.carousel.KKCarouselViewParams.PageIndicatorParams
import com.cyvetec.library.ui.carousel.KKCarouselViewParams.PageParams
import com.cyvetec.library.ui.carousel.KKCarouselViewParams.ScrollParams
import com.cyvetec.library.ui.carousel.KKCarouselViewParams.ScrollParams.AutoScrollMode
import com.cyvetec.library.ui.carousel.KKCarouselViewParams.ShadowParams
import com.cyvetec.library.ui.shadow.KKShadowLayout
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.math.abs

/**
 * Acts as the NoLeakHandlerInterface for its own messageHandler: handleMessage receives the
 * auto-scroll ticks, and isValid reports whether the view is attached and its context is not
 * destroyed.
 */
open class KKCarouselView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    NoLeakHandlerInterface {
    /**
     * Added in init to fill the whole view; protected so subclasses can read or move its current
     * item.
     */
    protected val viewPager: ViewPager = SafeViewPager(context)
    private val pageClickListeners = CopyOnWriteArraySet<(Int, Any) -> Unit>()
    private val pageChangeListeners = CopyOnWriteArraySet<OnPageChangeListener<Any>>()
    private val pageTransformListeners = CopyOnWriteArraySet<((View, Int, Float) -> Unit)>()
    /**
     * Updated only in dispatchTouchEvent; moveDirection is the x change between the last two
     * events of a gesture, positive when the finger moves right.
     */
    private val lastTouchPoint = PointF(0f, 0f)
    var moveDirection = 0f
        private set
    /**
     * Backing data; every position handed to listeners, the indicator or the view creator is an
     * index into this list.
     */
    protected var dataList = mutableListOf<Any>()
    /**
     * Live pages keyed by adapter position, which can range up to 3599 in infinite mode; filled in
     * instantiateItem and cleared in destroyItem, it is used to find pages for scaling and
     * transform callbacks.
     */
    private val pageViews = SparseArray<PageItemView>()
    /**
     * Keyed by data position, not adapter position; in MODE_AUTO_SCROLL_WITH_IMAGE_LOADED an
     * auto-scroll step proceeds only if the target data position is in this set.
     */
    private val loadedImagePositions = HashSet<Int>()
    private val pictureModels = SparseArray<PictureModel>()
    private var autoScrollEnabled = true
    /**
     * The ViewPager's own scroller, captured once in init so restoreScroller can put it back after
     * smoothScrollToPage installs a fixed-speed one.
     */
    private var scroller: Scroller? = null
    protected val messageHandler = NoLeakHandler(this)
    /**
     * Set when an image-gated auto-scroll step is skipped; clearData resets it.
     */
    private var pendingAutoScroll: Boolean = false
    protected var scrollParams: ScrollParams = ScrollParams.default
        set(value) {
            // Toggling infinite mode switches getCount between the data size and ADAPTER_COUNT, so
            // the adapter is notified right away; other parameter changes do not notify here.
            val infiniteModeChanged = value.enableInfiniteScroll != field.enableInfiniteScroll
            field = value
            if (infiniteModeChanged) {
                viewPager.adapter?.notifyDataSetChanged()
            }
        }
    /**
     * Maintained by the attach-state listener and read by isValid, which decides whether
     * resumeAutoScroll may schedule anything.
     */
    private var attached = false
    private var pageIndicator: PageIndicator? = null
    private var pageParams: PageParams = PageParams.default
    private var shadowParams: ShadowParams = ShadowParams.default
    private var pageIndicatorParams: PageIndicatorParams = PageIndicatorParams.default
    private var pageTouchListener: ((Int, Any, View, MotionEvent?) -> Boolean)? = null
    private var indexTextView: TextView? = null
    /**
     * Width of the most recently laid-out page container, stored from a post() in createPageView;
     * applyPageScale falls back to it while a container still reports width 0.
     */
    private var cachedWidth = 0
    private var imageParams: ImageParams = ImageParams.default
    protected var viewCreator: ((ViewGroup, Any, Int) -> View)? = null
    private var indexIndicatorParams: IndexIndicatorParams = IndexIndicatorParams.default
    /**
     * Animation flag read by setCurrentPos(pos); the public setters store it, so it persists for
     * later calls of that overload.
     */
    private var smoothScroll = true

    /**
     * ViewPager Scroll listener
     */
    interface OnPageChangeListener<T> {
        /**
         * This method will be invoked when the current page is scrolled, either as part
         * of a programmatically initiated smooth scroll or a user initiated touch scroll.
         *
         * @param position Position index of the current page
         * @param positionOffset Value from [0, 1) indicating the offset from the page at position.
         * @param data The data at position index
         */
        fun onPageScrolled(position: Int, positionOffset: Float, data: T)

        /**
         * This method will be invoked when a new page becomes selected. Animation is not
         * necessarily complete.
         *
         * @param position Position index of the new selected page.
         * @param data The data at position index
         */
        fun onPageSelected(position: Int, data: T)

        /**
         * Called when the scroll state changes.
         *
         * @param position Position index of the current page
         * @param state  The new scroll state.
         * @param data The data at position index
         */
        fun onPageScrollStateChanged(position: Int, state: Int, data: T)
    }

    /**
     * The scroller is read before any fixed-speed scroller can replace it, and the listener and
     * transformer are registered before the adapter is set. On detach the infinite loop is
     * recentred first, then auto-scroll is cancelled; on attach auto-scroll resumes.
     */
    init {
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // Reads ViewPager's private "mScroller" by reflection; if this yields null,
        // restoreScroller never writes anything back.
        scroller = ReflectUtils.getFieldValue(ViewPager::class.java, viewPager, "mScroller") as Scroller?
        viewPager.addOnPageChangeListener(createPageChangeListener())
        viewPager.setPageTransformer(false, createPageTransformer())
        viewPager.adapter = createAdapter()
        addView(viewPager, params)
        addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                attached = true
                resumeAutoScroll()
            }

            override fun onViewDetachedFromWindow(v: View) {
                attached = false
                checkLoopBoundary()
                cancelAutoScroll()
            }
        })
    }

    /**
     * Writes the pager's margin and offscreen limit only when they differ, then keeps the params
     * for page building, scaling and onMeasure.
     */
    private fun setPageParams(params: PageParams) {
        if (params.pageMargin != viewPager.pageMargin) {
            viewPager.pageMargin = params.pageMargin
        }
        if (params.offscreenPageLimit != viewPager.offscreenPageLimit) {
            viewPager.offscreenPageLimit = params.offscreenPageLimit
        }
        pageParams = params
    }

    /**
     * 设置当前位置
     *
     * @param pos 目标位置，为真实的索引位置，非无限滚动的伪索引
     */
    fun setCurrentPos(pos: Int) {
        // Moves relative to the current adapter item so that infinite mode stays within the same
        // loop cycle. Example with 7 items: at item 1801 (data 2), pos 5 gives offset 3 and target
        // item 1804.
        val offset = pos - toDataPosition(viewPager.currentItem)
        viewPager.setCurrentItem((viewPager.currentItem + offset), smoothScroll)
    }

    /**
     * 获取当前位置
     *
     * @return 当前位置 数据索引，非无限滚动的伪索引
     */
    fun getCurrentPos() = toDataPosition(viewPager.currentItem)

    /**
     * Fluent builder over this view's settings. With refreshOnSet true, which configure() uses,
     * the setters only store values and the change shows at the next refreshAdapter, for example
     * from setData; with false, each scroll, page, shadow or view-creator setter refreshes at
     * once. Indicator params always apply immediately, and listener setters never refresh.
     */
    open inner class Configuration(private val refreshOnSet: Boolean) {

        fun isRefreshOnSet() = refreshOnSet

        fun setScrollParams(params: ScrollParams): Configuration {
            scrollParams = params
            if (!isRefreshOnSet()) {
                refreshAdapter()
            }
            return this
        }

        fun setPageParams(params: PageParams): Configuration {
            this@KKCarouselView.setPageParams(params)
            if (!isRefreshOnSet()) {
                refreshAdapter()
            }
            return this
        }

        fun setShadowParams(params: ShadowParams): Configuration {
            shadowParams = params
            if (!isRefreshOnSet()) {
                refreshAdapter()
            }
            return this
        }

        fun setPageIndicatorParams(params: PageIndicatorParams): Configuration {
            pageIndicatorParams = params
            updatePageIndicator()
            return this
        }

        fun <T> setViewCreator(viewCreator: (ViewGroup, T, Int) -> View): Configuration {
            // Unchecked cast: the creator will be called with items from dataList, so T must match
            // the type of the items passed to setData.
            this@KKCarouselView.viewCreator = viewCreator as (ViewGroup, Any, Int) -> View
            if (!isRefreshOnSet()) {
                refreshAdapter()
            }
            return this
        }

        fun <T> addPageClickListener(listener: ((Int, T) -> Unit)?): Configuration {
            this@KKCarouselView.addPageClickListener(listener)
            return this
        }

        fun <T> setPageTouchListener(listener: ((Int, T, View, MotionEvent?) -> Boolean)?): Configuration {
            this@KKCarouselView.setOnPageTouchListener(listener)
            return this
        }

        fun <T> addOnPageChangeListener(listener: OnPageChangeListener<T>?): Configuration {
            this@KKCarouselView.addOnPageChangeListener(listener)
            return this
        }

        fun addPageTransformListener(listener: ((View, Int, Float) -> Unit)?): Configuration {
            this@KKCarouselView.addPageTransformListener(listener)
            return this
        }
    }

    open fun configure() = createConfiguration(true)

    open fun createConfiguration(isRefreshOnSet: Boolean): Configuration {
        return Configuration(isRefreshOnSet)
    }

    fun setData(list: List<Any>) {
        onBeforeDataSet()
        // An equal list returns here without a refresh, after onBeforeDataSet has already run;
        // onDataSetChanged is then skipped.
        if (CollectionUtils.areEqual(dataList, list)) {
            // data not changed
            return
        }
        clearData()
        dataList.addAll(list)
        refreshAdapter()
        // 无限滚动，设置初始位置到中间
        if (list.isNotEmpty() && getCurrentPos() == 0) {
            if (scrollParams.enableInfiniteScroll) {
                viewPager.setCurrentItem(ADAPTER_COUNT / 2 / dataList.size * dataList.size, false)
            } else {
                viewPager.setCurrentItem(0, false)
            }
        }
        onDataSetChanged()
    }

    fun setCurrentItem(pos: Int) {
        smoothScroll = true
        setCurrentPos(pos)
    }

    fun setCurrentPos(pos: Int, smooth: Boolean) {
        smoothScroll = smooth
        setCurrentPos(pos)
    }

    /**
     * Only affects an indicator that already exists; a later updatePageIndicator can override this
     * visibility.
     */
    fun showIndicator() {
        pageIndicator?.visibility = View.VISIBLE
    }

    fun hideIndicator() {
        pageIndicator?.visibility = View.GONE
    }

    fun cancelAutoScroll() {
        messageHandler.removeMessages(MSG_AUTO_SCROLL_NEXT)
    }

    fun resumeAutoScroll() {
        // Keeps an already queued tick, so repeated resume calls do not restart the interval.
        if (messageHandler.hasMessages(MSG_AUTO_SCROLL_NEXT)) {
            return
        }
        if (isValid()) {
            scheduleAutoScroll()
        }
    }

    /**
     * add page click callback listener
     *
     * @param listener callback after the page clicked
     */
    fun <T> addPageClickListener(listener: ((Int, T) -> Unit)?) {
        listener?.let { pageClickListeners.add(listener as (Int, Any) -> Unit) }
    }

    /**
     * set the page touch listener
     *
     * @param listener callback after the page touched
     */
    fun <T> setOnPageTouchListener(listener: ((Int, T, View, MotionEvent?) -> Boolean)?) {
        pageTouchListener = listener as ((Int, Any, View, MotionEvent?) -> Boolean)?
    }

    fun <T> addOnPageChangeListener(listener: OnPageChangeListener<T>?) {
        listener?.let { pageChangeListeners.add(listener as OnPageChangeListener<Any>) }
    }

    /**
     * Searches only live pages. In infinite mode several adapter positions can map to the same
     * data index, so this throws unless ignoreInfiniteMode is set, and then returns the first
     * match. It returns null when no page for pos is currently instantiated.
     */
    fun getItemView(pos: Int, ignoreInfiniteMode: Boolean = false): View? {
        if (!ignoreInfiniteMode && scrollParams.enableInfiniteScroll) {
            throw Exception("Do not call getItemView() when KKImageSetView enable infinite scroll")
        }
        for (i in 0 until pageViews.size()) {
            val adapterPosition = pageViews.keyAt(i)
            if (toDataPosition(adapterPosition) == pos) {
                return pageViews[adapterPosition]?.itemView
            }
        }
        return null
    }

    fun removeOnPageChangeListener(listener: OnPageChangeListener<*>?) {
        listener?.let { pageChangeListeners.remove(listener) }
    }

    fun addPageTransformListener(listener: ((View, Int, Float) -> Unit)?) {
        listener?.let { pageTransformListeners.add(it) }
    }

    override fun isValid(): Boolean {
        return attached && !ActivityUtils.isContextDestroyed(context)
    }

    override fun handleMessage(msg: Message?) {
        when (msg?.what) {
            MSG_AUTO_SCROLL_NEXT -> {
                // The step always targets the next adapter item; in infinite mode reaching either
                // end is handled by onPageSelected recentring.
                val nextItem = viewPager.currentItem + 1
                handleAutoScroll(scrollParams.autoScrollMode, nextItem)
            }
            else -> {
            }
        }
    }

    /**
     * Modes other than the two listed do nothing. Because the next tick is scheduled from
     * onPageSelected, a skipped step also stops the timer until something else reschedules it.
     */
    protected open fun handleAutoScroll(scrollMode: ScrollParams.AutoScrollMode, pos: Int) {
        when(scrollMode) {
            AutoScrollMode.MODE_AUTO_SCROLL_ALWAYS -> {
                smoothScrollToPage(pos)
            }
            AutoScrollMode.MODE_AUTO_SCROLL_WITH_IMAGE_LOADED -> {
                if (loadedImagePositions.contains(toDataPosition(pos))) {
                    smoothScrollToPage(pos)
                } else {
                    pendingAutoScroll = true
                }
            }
            else -> {}
        }
    }

    /**
     * Since getItemPosition returns POSITION_NONE, the notify rebuilds every live page; the index
     * text, the auto-scroll timer and the indicator then catch up with the new data.
     */
    protected fun refreshAdapter() {
        viewPager.adapter?.notifyDataSetChanged()
        updateIndexText()
        this.scheduleAutoScroll()
        this.updatePageIndicator()
    }

    /**
     * Recentres when the current item is within 100 pages of either end. Example with 5 items at
     * item 40: 3600/2/5*5 = 1800, plus 40 % 5 = 0, giving 1800.
     */
    private fun checkLoopBoundary() {
        if (!scrollParams.enableInfiniteScroll || dataList.isEmpty()) {
            return
        }
        val currentPosition = viewPager.currentItem
        if (currentPosition + 0 < 100 || ADAPTER_COUNT - currentPosition < 100) {
            scrollToLoopPosition(currentPosition)
        }
    }

    /**
     * Jumps without animation to the middle copy of the same data index. Example with 7 items at
     * 3599: 1799 + 3599 % 7 = 1799 + 1 = 1800, which is still data index 1.
     */
    private fun scrollToLoopPosition(currentPos: Int) {
        viewPager.setCurrentItem((ADAPTER_COUNT / 2 / dataList.size * dataList.size) + (currentPos % dataList.size), false)
    }

    /**
     * The indicator is shown when enabled, unless hideIfOnlyOne applies to a list of at most one
     * item. It is created once and added on first use; later calls only update its position, count
     * and layout.
     */
    private fun updatePageIndicator() {
        var visible = pageIndicatorParams.enable
        if (pageIndicatorParams.hideIfOnlyOne && dataList.size <= 1) {
            visible = false
        }
        if (visible) {
            if (pageIndicator == null) {
                pageIndicator = createPageIndicator(pageIndicatorParams)
            }
            var layoutParams = pageIndicator?.layoutParams
                    as? ViewGroup.MarginLayoutParams
            if (layoutParams == null) {
                layoutParams = pageIndicatorParams.lp
            }
            // Inside mode overlays the indicator on the pager; outside mode gives the pager a
            // bottom margin instead, reserving room for the indicator below the pages.
            if (pageIndicatorParams.isInside) {
                layoutParams.bottomMargin = pageIndicatorParams.bottomMargin
                (viewPager.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = 0
            } else {
                layoutParams.bottomMargin = 0
                (viewPager.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                    pageIndicatorParams.bottomMargin + pageIndicator!!.getExpectedHeight() + layoutParams.bottomMargin
            }
            if (pageIndicator?.parent == this) {
                pageIndicator?.visibility = View.VISIBLE
                pageIndicator?.setPosition(getCurrentPos(), dataList.size)
                pageIndicator?.layoutParams = layoutParams
            } else {
                this.addView(pageIndicator!!, layoutParams)
            }
        } else {
            pageIndicator?.visibility = View.GONE
        }
    }

    private fun createPageIndicator(params: PageIndicatorParams): PageIndicator {
        return PageIndicator(context)
            .setCount(dataList.size)
            .setShape(params.itemShape)
            .setColors(params.normalColor, params.selectedColor)
            .setStrokeWidth(params.itemSpacing)
            .setSpacing(params.indicatorPadding)
    }

    private fun updateIndexText() {
        if (dataList.isEmpty()) {
            return
        }
        // One-based display: data index 2 of 7 gives "3/7".
        val text = "${getCurrentPos() + 1}/${dataList.size}"
        indexTextView?.text = text
    }

    private fun scheduleAutoScroll() {
        scheduleAutoScrollDelayed(scrollParams.autoScrollInterval)
    }

    /**
     * Any queued tick is removed first, so at most one auto-scroll message is pending; only the
     * two auto-scroll modes ever schedule.
     */
    private fun scheduleAutoScrollDelayed(delayMs: Int) {
        if (!autoScrollEnabled) {
            return
        }
        if (scrollParams.autoScrollMode != AutoScrollMode.MODE_AUTO_SCROLL_ALWAYS
            && scrollParams.autoScrollMode != AutoScrollMode.MODE_AUTO_SCROLL_WITH_IMAGE_LOADED
        ) {
            return
        }
        messageHandler.removeMessages(MSG_AUTO_SCROLL_NEXT)
        messageHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL_NEXT, delayMs.toLong())
    }

    private fun createAdapter(): PagerAdapter {
        return object : PagerAdapter() {
            override fun isViewFromObject(view: View, obj: Any) = view == obj

            /**
             * Infinite mode with data exposes ADAPTER_COUNT pages, and with an empty list it
             * exposes none.
             */
            override fun getCount() = if (scrollParams.enableInfiniteScroll) {
                if (dataList.isEmpty()) {
                    0
                } else {
                    ADAPTER_COUNT
                }
            } else {
                dataList.size
            }

            /**
             * Pages are built for the data index of the adapter position and registered in
             * pageViews before being returned as the key object, which isViewFromObject compares
             * by equality.
             */
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val dataPosition = toDataPosition(position)
                val data = dataList[dataPosition]
                // custom view creator
                val view1 = createPageView(container, data, dataPosition, position, viewPager.currentItem)
                pageViews.put(position, view1)
                container.addView(view1)
                return view1
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                val dataPosition = toDataPosition(position)
                container.removeView(obj as View)
                pageViews.remove(position)
                // Clears the loaded flag by data index, so in infinite mode destroying any copy of
                // a page clears it for that item.
                loadedImagePositions.remove(dataPosition)
            }

            override fun getItemPosition(obj: Any) = POSITION_NONE
        }
    }

    protected open fun onBeforeDataSet() {}

    protected open fun onDataSetChanged() {}

    /**
     * Requires viewCreator unless a subclass overrides this method.
     */
    protected open fun createItemView(container: ViewGroup, data: Any, dataPos: Int): View {
        return viewCreator?.invoke(container, data, dataPos)!!
    }

    /**
     * Builds the outer PageItemView around the creator's view. The touch listener sees events
     * first and consumes them by returning true; click listeners receive the data index and item.
     * The initial scale matches the page's side of the current item: right is 1, left is -1 and
     * current is 0.
     */
    private fun createPageView(
        container: ViewGroup,
        data: Any,
        dataPos: Int,
        pagePos: Int,
        currentPos: Int
    ): PageItemView {
        val childView: View = createItemView(container, data, dataPos)
        val pageItemView = object : PageItemView(context, childView) {
            override fun onTouchEvent(event: MotionEvent?): Boolean {
                if (pageTouchListener?.invoke(dataPos, data, this, event) == true) {
                    return true
                }
                return super.onTouchEvent(event)
            }
        }
        pageItemView.setOnClickListener { view ->
            if (TeenageAspect.isClickAllowed(view)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(view)
            for (listener in pageClickListeners) {
                listener(dataPos, data)
            }
            TrackAspect.onViewClickAfter(view)
        }
        val itemContainer = wrapWithCard(childView)
        if (pageParams.nonCurrItemMinHeightRatio > 0) {
            if (pagePos > currentPos) {
                applyPageScale(itemContainer, 1.0f)
            } else if (pagePos < currentPos) {
                applyPageScale(itemContainer, -1.0f)
            } else {
                applyPageScale(itemContainer, 0.0f)
            }
        }
        // Runs after layout, when the container has a real width.
        itemContainer.post() {
            cachedWidth = itemContainer.width
        }
        pageItemView.addView(itemContainer, createPageLayoutParams())
        return pageItemView
    }

    /**
     * Position 0 gives full size and |position| 1 gives nonCurrItemMinHeightRatio. With ratio 0.8
     * and position 0.5, the scale is 0.8 + 0.2*0.5 = 0.9; with width 1000 the translationX is
     * 1000*0.1/2 = 50, negated because position > 0, so a right-hand page is shifted left by 50.
     */
    private fun applyPageScale(itemView: View, position: Float) {
        if (pageParams.nonCurrItemMinHeightRatio > 0) {
            val scale = pageParams.nonCurrItemMinHeightRatio + (1 - pageParams.nonCurrItemMinHeightRatio) *
                (1 - abs(position))
            if (scale.isNaN()) {
                return
            }
            itemView.scaleX = scale
            itemView.scaleY = scale
            itemView.translationX = ((if (itemView.width == 0) {
                // The width may still be 0 while the page is being laid out: use the width
                // cached in post(), or estimate it from the ViewPager width if nothing is cached yet.
                if (cachedWidth == 0) {
                    (viewPager.width * pageParams.widthFactor -
                        pageParams.innerPagePaddingLeft -
                        pageParams.innerPagePaddingRight).toInt()
                } else {
                    cachedWidth
                }
            } else {
                itemView.width
            }) * (1 - scale) / 2 * if (position > 0) -1 else if (position < 0) 1 else 0)
        }
    }

    /**
     * A radius with a shadow size gives a KKShadowLayout, a radius alone gives a CardView, and
     * otherwise the view is used unwrapped. Elevation and translationZ are only set on Lollipop
     * and later.
     */
    private fun wrapWithCard(itemView: View) = if (pageParams.pageRadius > 0) {
        if (shadowParams.shadowSize > 0) {
            KKShadowLayout(context).also {
                it.setCornerRadius(pageParams.pageRadius)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    it.elevation = shadowParams.shadowSize.toFloat()
                    it.translationZ = shadowParams.zPosition.toFloat()
                }
                it.setShadowLevel(shadowParams.levelHierarchy)
                it.setMode(shadowParams.shadowStyle)
                it.addView(
                    itemView, FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                )
            }
        } else {
            CardView(context).also {
                it.radius = pageParams.pageRadius
                it.addView(
                    itemView, FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                )
            }
        }
    } else {
        itemView
    }

    /**
     * The inner page padding is applied as margins of the container inside PageItemView, centred.
     */
    private fun createPageLayoutParams() = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT
    ).apply {
        gravity = Gravity.CENTER
        setMargins(
            pageParams.innerPagePaddingLeft,
            pageParams.innerPagePaddingTop,
            pageParams.innerPagePaddingRight,
            pageParams.innerPagePaddingBottom
        )
    }

    /**
     * Maps an adapter position to a data index; for example with 7 items, 1803 % 7 = 4. With an
     * empty list it returns 0.
     */
    protected fun toDataPosition(loopPos: Int) = if (dataList.size == 0) {
        dataList.size
    } else {
        loopPos % dataList.size
    }

    /**
     * Installs a FixedSpeedScroller through reflection before animating; it stays in place until
     * the next touch dispatch restores the original scroller.
     */
    protected fun smoothScrollToPage(pos: Int) {
        setViewPagerScrollSpeed(scrollParams.autoScrollSpeed)
        viewPager.setCurrentItem(pos, true)
    }

    protected open fun clearData() {
        // The timer is stopped before the list is emptied so that no tick runs against cleared
        // data.
        messageHandler.removeMessages(MSG_AUTO_SCROLL_NEXT)
        pendingAutoScroll = false
        dataList.clear()
        pageViews.clear()
    }

    /**
     * Touch down pauses auto-scroll, and up or cancel restarts it with a full interval. The
     * original scroller is restored on every event before the pager handles it, so user drags and
     * flings do not use the fixed auto-scroll speed.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_UP -> {
                scheduleAutoScroll()
            }
            MotionEvent.ACTION_DOWN -> {
                messageHandler.removeMessages(MSG_AUTO_SCROLL_NEXT)
                lastTouchPoint.x = ev.x
                lastTouchPoint.y = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                moveDirection = ev.x - lastTouchPoint.x
                lastTouchPoint.x = ev.x
                lastTouchPoint.y = ev.y
            }
            MotionEvent.ACTION_CANCEL -> {
                scheduleAutoScroll()
            }
            else -> {
            }
        }
        restoreScroller()
        return super.dispatchTouchEvent(ev)
    }

    private fun setViewPagerScrollSpeed(speed: Int) {
        val interpolator: Interpolator = AccelerateDecelerateInterpolator()
        val scroller = FixedSpeedScroller(context, interpolator, speed)
        ReflectUtils.setFieldValue(ViewPager::class.java, viewPager, "mScroller", scroller)
    }

    private fun restoreScroller() {
        scroller?.let {
            ReflectUtils.setFieldValue(ViewPager::class.java, viewPager, "mScroller", it)
        }
    }

    /**
     * With widthFactor 0.8 and a measured width of 1000, each side gets 100 px of padding and
     * clipToPadding is disabled so neighbouring pages show; the second measure pass lays children
     * out with the new padding.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val originalWindth = viewPager.measuredWidth
        if (pageParams.widthFactor > 0) {
            val offset = ((1 - pageParams.widthFactor) * originalWindth / 2).toInt()
            viewPager.clipToPadding = false
            viewPager.setPadding(offset, 0, offset, 0)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Does nothing without listeners. Otherwise it finds the page's adapter position through an
     * identity search in pageViews, converts it to a data index and reports the creator's view
     * rather than the PageItemView wrapper.
     */
    private fun createPageTransformer(): ViewPager.PageTransformer {
        return ViewPager.PageTransformer { page, position ->
            if (pageTransformListeners.isEmpty()) {
                return@PageTransformer
            }
            if (page !is PageItemView) {
                return@PageTransformer
            }
            val viewPos = pageViews.indexOfValue(page)
            if (viewPos < 0) {
                return@PageTransformer
            }
            val loopPos = pageViews.keyAt(viewPos)
            val dataPos = toDataPosition(loopPos)
            if (dataPos < 0 || dataPos >= dataList.size) {
                return@PageTransformer
            }
            for (listener in pageTransformListeners) {
                listener(page.itemView, dataPos, position)
            }
        }
    }

    private fun createPageChangeListener(): ViewPager.OnPageChangeListener {
        return object : ViewPager.OnPageChangeListener {

            /**
             * Data index of the latest selection, reported with scroll-state changes; it is 0
             * until the first selection.
             */
            private var lastPosition = 0

            /**
             * Scales the page at position by -offset and the next page by 1 - offset. With offset
             * 0.3, the current page is at -0.3 and the next at 0.7, so they cross at equal size
             * when the offset reaches 0.5.
             */
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val dataPos = toDataPosition(position)
                if (pageParams.nonCurrItemMinHeightRatio > 0) {
                    val lastView = pageViews[position]
                    if (lastView != null) {
                        applyPageScale(lastView.childView, -positionOffset)
                    }
                    val nextView = pageViews[position + 1]
                    if (nextView != null) {
                        applyPageScale(nextView.childView, 1 - positionOffset)
                    }
                }
                if (dataPos < dataList.size) {
                    for (listener in pageChangeListeners) {
                        listener.onPageScrolled(toDataPosition(dataPos), positionOffset, dataList[dataPos])
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (lastPosition < dataList.size) {
                    for (listener in pageChangeListeners) {
                        listener.onPageScrollStateChanged(lastPosition, state, dataList[lastPosition])
                    }
                }
            }

            /**
             * At adapter position 0 or ADAPTER_COUNT - 1 it jumps without animation to the middle
             * copy, keeping the same data index, so the loop never reaches an edge.
             */
            override fun onPageSelected(position: Int) {
                if (scrollParams.enableInfiniteScroll &&
                    (position == 0 || position == ADAPTER_COUNT - 1)) {
                    scrollToLoopPosition(position)
                }
                val finalPosition = toDataPosition(position)
                lastPosition = finalPosition
                scheduleAutoScroll()
                pageIndicator?.setCurrentPosition(finalPosition)
                updateIndexText()
                if (finalPosition < dataList.size) {
                    for (listener in pageChangeListeners) {
                        listener.onPageSelected(lastPosition, dataList[finalPosition])
                    }
                }
            }
        }
    }

    /**
     * itemView is the creator's view, reported to transform listeners; childView is child 0, the
     * card, shadow layout or bare view that receives scaling.
     */
    private open inner class PageItemView(context: Context, val itemView: View) :
        FrameLayout(context, null) {
        val childView: View
            get() = this.getChildAt(0)
    }

    companion object {
        /**
         * Page count in infinite mode; starting near the middle and recentring within 100 pages of
         * either end keeps both ends out of reach.
         */
        private const val ADAPTER_COUNT = 3600
        private const val MSG_AUTO_SCROLL_NEXT = 1
    }
}
