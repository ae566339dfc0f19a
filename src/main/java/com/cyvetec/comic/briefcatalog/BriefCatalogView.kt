/*
 * Shows a topic's comic catalog as a full-screen overlay on the activity's content view, with
 * sort, jump-to-current, back-to-top and coupon controls around a RecyclerView. The owner drives
 * it through IBriefCatalogView: show attaches it, fades it in and asks the listener to retry
 * loading; showCatalog binds the response and coupon data; hideLoading and showCoupon follow;
 * dismiss fades it out and detaches it. The scroll listener and a NoLeakHandler share seek-bar
 * state, so lists of 50 or more items get a seek bar that appears while scrolling and hides a
 * second later. dispatchTouchEvent turns downward drags at the list top, and rightward drags that
 * start on the left half, into a vertical scroll offset. On release it asks the listener to close
 * when this view's scrollY is below minus one sixth of the screen height.
 */
package com.cyvetec.comic.briefcatalog

import android.app.Activity
import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.rest.model.API.CouponResponse
import com.cyvetec.comic.rest.model.Topic
import com.cyvetec.comic.topictest.topiccouponmodule.CouponInfoHelp
import com.cyvetec.comic.topictest.topiccouponmodule.IWaitCouponView
import com.cyvetec.comic.topictest.topiccouponmodule.WaitCouponView
import com.cyvetec.comic.topictest.topiccouponmodule.WaitCouponViewTestA
import com.cyvetec.comic.ui.view.TicketCongratulateView
import com.cyvetec.comic.ui.view.TicketHelpTipsView
import com.cyvetec.crash.aop.AopRecyclerViewUtil
import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.NoLeakHandler
import com.cyvetec.library.base.utils.NoLeakHandlerInterface
import com.cyvetec.library.base.utils.NoLeakRunnable
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.R
import com.cyvetec.library.businessbase.event.GestureEnableEvent
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper
import com.cyvetec.library.businessbase.util.DateUtil
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.ui.view.BaseFrameLayout
import com.cyvetec.library.view.exposure.aop.ViewExposureAop
import com.cyvetec.modularization.tracker.BizComicTracker
import com.cyvetec.pay.model.CatalogCouponInfo
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import com.cyvetec.utils.BaseClient
import kotlinx.android.synthetic.main.layout_brief_catalog.view.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.kuaikan.anko.a
import org.jetbrains.kuaikan.anko.b
import org.jetbrains.kuaikan.anko.horizontalMargin
import org.jetbrains.kuaikan.anko.verticalMargin

/**
 * Implements NoLeakHandlerInterface so that the handler field delivers the seek-bar messages to
 * handleMessage. The class is open so that subclasses can override buildAdapterData.
 */
open class BriefCatalogView : BaseFrameLayout, View.OnClickListener, IBriefCatalogView,
    NoLeakHandlerInterface {

    companion object {
        val TAG = BriefCatalogView::class.java.simpleName
        /**
         * Tags the view with TAG and attaches the listener before returning it, so later show
         * calls can already reach onRetry.
         */
        fun create(context: Context, listener: BriefCatalogListener): IBriefCatalogView {
            val view = BriefCatalogView(context)
            view.tag = TAG
            view.listener = listener
            return view
        }
    }

    private var mDownX = 0
    private var totalMoveX = 0
    /**
     * Stays null until the first ACTION_MOVE with a nonzero offset fixes the gesture axis. It is
     * cleared again on ACTION_UP and when a horizontal swipe that started on the right half is
     * passed through.
     */
    private var isHorizontalSwipe: Boolean? = null
    /**
     * Stays true only while every move since ACTION_DOWN stays within 20 px horizontally of the
     * down point. Once false, it stays false until the next ACTION_DOWN sets it back to null.
     */
    private var isSmallMove: Boolean? = null
    /**
     * Set while the fade-out runs, so that repeated dismiss calls don't start stacked animations.
     */
    private var isDismissing: Boolean = false

    var listener: BriefCatalogListener? = null
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Replaced only when showCatalog gets a response with non-null topicInfo, so an empty response
     * keeps the previous response and couponInfo.
     */
    private var response: BriefCatalogResponse? = null
    private var couponInfo: CatalogCouponInfo? = null
    /**
     * Set by updateLongListState; onScrolled only touches the seek bar when this is true.
     */
    private var isLongList: Boolean = false
    /**
     * Created the first time updateComicList attaches the adapter, and used after every later data
     * update.
     */
    private lateinit var viewImpHelper: RecyclerViewImpHelper
    private var mLastY = 0
    private var mMoveY = 0
    private var downY = 0
    private var mLastX = 0
    /**
     * Message codes handled in handleMessage. seekBarDelayMillis is both the auto-hide delay and
     * the delay before progress syncing resumes after a drag.
     */
    private val hideSeekBarWhat = 1
    private val showSeekBarWhat = 2
    private val enableSeekBarWhat = 3
    private val seekBarDelayMillis = 1000L
    private val comicsAdapter = BriefCatalogComicsAdapter()
    /**
     * False while the user drags the seek bar, so onScrolled doesn't overwrite the thumb. It
     * becomes true again through the enableSeekBarWhat message one second after the drag ends.
     */
    private var isSeekBarEnabled = true
    private val handler = NoLeakHandler(this)
    /**
     * Registered in show only on the first attach, and removed when the dismiss fade ends.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (!AopRecyclerViewUtil.isValid(recyclerView)) return
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Once scrolling stops, the bar hides one second later unless a later show message
                // cancels the pending hide.
                handler.sendEmptyMessageDelayed(hideSeekBarWhat, seekBarDelayMillis)
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (!AopRecyclerViewUtil.isValid(recyclerView)) return
            super.onScrolled(recyclerView, dx, dy)

            if (isLongList) {
                val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                // The bar shows only once the first visible item is at index 2 or later. For
                // example, with 60 items and positions 5 to 12 on screen, the bar shows with
                // progress 12. Back near the top, with first visible 0 or 1, it hides at once;
                // lastVisiblePosition > 0 also rules out the -1 that an empty layout returns.
                if (firstVisiblePosition >= 2
                    && lastVisiblePosition > 0
                    && lastVisiblePosition < comicsAdapter.itemCount
                ) {
                    // Each show message removes pending hides and schedules a new one, so the bar
                    // stays visible while scrolling goes on.
                    handler.sendEmptyMessage(showSeekBarWhat)
                    if (isSeekBarEnabled) {
                        if (lastVisiblePosition != seekBarView.progress) {
                            seekBarView.progress = lastVisiblePosition
                        }
                    }
                } else {
                    handler.sendEmptyMessage(hideSeekBarWhat)
                }
            }
            // Runs on every scroll, whether or not the list is long.
            updateTopButton()
        }
    }

    // 记录浮卡是否显示，displayState 0 展示，1 隐藏，-1 未知
    private var displayState = -1

    /**
     * Passed to the wait-coupon view in showWaitCoupon. It only records a click and uses the same
     * TeenageAspect guard and TrackAspect bracket as onClick.
     */
    private val couponClickListener = View.OnClickListener {
        if (TeenageAspect.isClickAllowed(it)) return@OnClickListener
        TrackAspect.onViewClickBefore(it)
        BizComicTracker.trackItemPopupClick(response?.emptyText, 0L, "无", response?.topicId ?: 0L, response?.displayTitle, "立即加速")
        TrackAspect.onViewClickAfter(it)
    }

    /**
     * A drag that starts right of this x and turns horizontal is passed to children instead of
     * moving the catalog.
     */
    private val halfScreenWidth = BaseClient.getScreenWidth() * 1 / 2
    private val screenHeight = BaseClient.getScreenHeight()
    /**
     * Converts horizontal finger travel into a vertical offset: (screen height −
     * R.dimen.dimens_200dp) ÷ screen width. For example, with a 2400 × 1080 screen and a 500 px
     * dimension, the ratio is 1900 / 1080 ≈ 1.76, so a 10 px move to the right yields 17.6 px of
     * offset.
     */
    private val heightRatio =
        (BaseClient.getScreenHeight() - UIUtil.getDimensionPixelSize(R.dimen.dimens_200dp)) * 1.0f / BaseClient.getScreenWidth()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun findViews() {}

    override fun layoutId(): Int {
        return R.layout.layout_brief_catalog
    }

    /**
     * initView is called from this hook, so the inflated child views it uses must already exist at
     * this point.
     */
    override fun setAttrs(attrs: AttributeSet?) {
        initView()
    }

    override fun isValid(): Boolean {
        return true
    }

    /**
     * Sets up the layout manager, loading colors and listeners. The adapter isn't attached here;
     * the first updateComicList call attaches it.
     */
    private fun initView() {
        setBackgroundResource(R.color.color_000000_50)
        recycleView.setHasFixedSize(false)
        layoutManager = LinearLayoutManager(context)
        // Lets the layout manager return its children to the recycled-view pool when the
        // RecyclerView is detached.
        layoutManager.setRecycleChildrenOnDetach(true)
        recycleView.layoutManager = layoutManager
        loadingView.setProgressColorRes(R.color.theme_primary)
        loadingView.setBackgroundColorRes(R.color.color_ffffff)
        setClickListeners()
        setSeekBarListener()
    }

    /**
     * Also called at the end of every updateComicList; setting the same listener again just
     * replaces it.
     */
    private fun setClickListeners() {
        setOnClickListener(this)
        sortView.setOnClickListener(this)
        bgView.setOnClickListener(this)
        closeView.setOnClickListener(this)
        locationPositionButton.setOnClickListener(this)
        topButton.setOnClickListener(this)
        couponButton.setOnClickListener(this)
    }

    private fun setSeekBarListener() {
        seekBarView.setEnableClickSeek(false)
        seekBarView.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags scroll the list, so the progress that onScrolled sets in code
                // doesn't feed back into another scroll.
                if (fromUser && progress >= 0 && progress < comicsAdapter.itemCount) {
                    recycleView.smoothScrollToPosition(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Drops any pending re-enable left from an earlier drag, so syncing can't switch
                // back on in the middle of this drag.
                isSeekBarEnabled = false
                handler.removeMessages(enableSeekBarWhat)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (recycleView == null) return
                val progress = seekBar.progress
                // seekBarView.max equals itemCount, so the thumb can reach itemCount itself. This
                // range check keeps smoothScrollToPosition on valid indices, for example 0 to 59
                // for 60 items.
                if (progress >= 0 && progress < comicsAdapter.itemCount) {
                    recycleView.smoothScrollToPosition(progress)
                }
                handler.sendEmptyMessageDelayed(hideSeekBarWhat, seekBarDelayMillis)
                handler.sendEmptyMessageDelayed(enableSeekBarWhat, seekBarDelayMillis)
            }
        })
    }

    /**
     * Dispatches by view id between TrackAspect before and after hooks. Sorting saves the new
     * order and asks the listener to refresh, and the reordered data comes back through
     * showCatalog.
     */
    override fun onClick(v: View?) {
        if (TeenageAspect.isClickAllowed(v)) {
            return
        }
        TrackAspect.onViewClickBefore(v)
        when (v?.id) {
            R.id.sortView -> {
                reverseSort()
                BizComicTracker.trackItemPopupClick(
                    response!!.emptyText,
                    0L,
                    "无",
                    response!!.topicId,
                    response!!.displayTitle,
                    "Sort"
                )
            }
            R.id.locationPositionButton -> {
                scrollToListenedComic()
            }
            R.id.couponButton -> {
                // Taps on the coupon button within 1000 ms of the last accepted one are dropped.
                // The after-hook still runs before returning, so the tracking pair stays balanced.
                if (!UIUtil.isClickIntervalElapsed(1000L)) {
                    TrackAspect.onViewClickAfter(v)
                    return
                }
                CouponInfoHelp.showCouponDialog(
                    context,
                    couponInfo?.holdCouponInfo
                )
                BizComicTracker.trackItemPopupClick(
                    response!!.emptyText,
                    0L,
                    "无",
                    response!!.topicId,
                    response!!.displayTitle,
                    "营销浮标"
                )
            }
            // Only notifies the listener; the view is removed when the owner calls dismiss.
            R.id.closeView, R.id.bgView -> {
                notifyClose()
            }
            R.id.topButton -> {
                scrollToTop()
            }
            else -> {
            }
        }
        TrackAspect.onViewClickAfter(v)
    }

    private fun scrollToListenedComic() {
        // A null or non-positive id from the listener leaves the scroll position unchanged.
        val listenedComicId = listener?.getCurrentComicId()
        if (listenedComicId != null && listenedComicId > 0) {
            scrollToComic(listenedComicId)
        }
    }

    /**
     * The view is added only if it isn't already a child, so repeated calls don't add it twice,
     * replay the fade, reload, or register the scroll listener twice. Focus and touch reset run on
     * every call, and the focus lets onKeyDown receive the back key.
     */
    override fun show(activity: Activity) {
        displayState = 0
        val viewGroup = ViewExposureAop.findExposureView(
            activity,
            android.R.id.content,
            "com.cyvetec.comic.briefcatalog.BriefCatalogView : show : (Landroid/app/Activity;)V"
        ) as ViewGroup
        if (viewGroup.indexOfChild(this@BriefCatalogView) < 0) {
            // -1 is MATCH_PARENT, so the overlay fills the content view.
            viewGroup.addView(this@BriefCatalogView, FrameLayout.LayoutParams(-1, -1))
            loadingView.show()
            val animation = AlphaAnimation(0f, 1f)
            animation.duration = 300
            startAnimation(animation)
            // Starts the load; the loading view shown above is hidden again in showCatalog.
            listener?.onRetry()
            recycleView.addOnScrollListener(scrollListener)
        }
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()
        // 重置触摸点击数据
        resetTouchState()
    }

    /**
     * Marks the state as hidden before anything else, so updateHoldCoupon stops exposure tracking
     * even if no fade starts. When the fade ends, the scroll listener is removed and the removal
     * is posted to the parent instead of done directly in the animation callback.
     */
    override fun dismiss(activity: Activity) {
        displayState = 1
        val viewGroup = ViewExposureAop.findExposureView(
            activity,
            android.R.id.content,
            "com.cyvetec.comic.briefcatalog.BriefCatalogView : dismiss : (Landroid/app/Activity;)V"
        ) as ViewGroup
        if (viewGroup.indexOfChild(this@BriefCatalogView) > 0) {
            if (isDismissing) return
            isDismissing = true
            clearAnimation()
            val animation = AlphaAnimation(1.0f, 0.0f)
            animation.duration = 300
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationEnd(finishedAnimation: Animation) {
                    isDismissing = false
                    recycleView.removeOnScrollListener(scrollListener)
                    viewGroup.post { viewGroup.removeView(this@BriefCatalogView) }
                }
            })
            startAnimation(animation)
        }
    }

    private fun notifyClose() {
        listener?.onHideCatalog()
    }

    private fun reverseSort() {
        // Does nothing when no response has been loaded yet.
        response?.let {
            it.saveSortOrder()
            listener?.onRefresh()
        }
    }

    /**
     * A null response or null topicInfo shows the empty state and keeps the earlier response and
     * coupon fields. Otherwise the steps run in order: store the data, fill the header and sort
     * label, request a rank list when the response is pending-empty, fill the list, then bind the
     * coupon views.
     */
    override fun showCatalog(
        resetScroll: Boolean,
        response: BriefCatalogResponse?,
        couponInfo: CatalogCouponInfo?
    ) {
        loadingView.hide()
        if (response?.topicInfo == null) {// 是一个空的响应
            setEmptyVisibility(View.VISIBLE)
            sortView.visibility = View.INVISIBLE
            recycleView.visibility = View.INVISIBLE
            updateDayView.text = "无"
            updateCountView.text = "无"
        } else {
            this.response = response
            this.couponInfo = couponInfo
            setEmptyVisibility(View.GONE)

            recycleView.visibility = View.VISIBLE
            sortView.visibility = View.VISIBLE
            updateDayView.text = response.topicInfo!!.updateDay
            // Off-shelf topics show a fixed string in place of the formatted comic count.
            updateCountView.text = if (response.topicInfo!!.isShelf()) UIUtil.getStringById(R.string.topic_detail_off_shelf) else UIUtil.getFormattedString(
                R.string.search_update_comic,
                response.topicInfo!!.comicsCount
            )

            bindSortInfo(response)
            if (response.isPendingEmpty()) {
                val emptyType =
                    if (response.isTopicFree()) 6 else 4
                listener?.onLoadRankList(emptyType)
            }
            updateComicList(resetScroll, response, couponInfo)
            // Runs before showCouponInfo, so the coupon object already carries topicId,
            // triggerPage and fromType when the coupon views bind it.
            setCouponExtraData(couponInfo)
            updateRightBottomLayout(showCouponInfo(couponInfo))
            updateHoldCoupon(couponInfo)
        }
    }

    private fun setCouponExtraData(couponInfo: CatalogCouponInfo?) {
        // Changes the passed coupon object in place, taking the ids from the response that
        // showCatalog has just stored.
        couponInfo?.apply {
            topicId = response?.topicId ?: 0L
            triggerPage = response?.emptyText
            fromType = 2
        }
    }

    private fun updateRightBottomLayout(showWaitCoupon: Boolean) {
        val layout = rightBottomLayout.layoutParams as? FrameLayout.LayoutParams
        // Lifts the right-bottom buttons to 80 dp above the bottom while a coupon banner shows,
        // and sets them back to 18 dp otherwise.
        layout?.bottomMargin = ResourcesUtils.dpToPx(if (showWaitCoupon) 80 else 18)
        layout?.let { rightBottomLayout.layoutParams = it }
        shadowWithCouponView.visibility = if (showWaitCoupon) View.VISIBLE else View.GONE
    }

    private fun showCouponInfo(couponInfo: CatalogCouponInfo?): Boolean {
        // The container is cleared on every call, so rebinding never stacks coupon views.
        bottomCouponInfoContainer.visibility = View.GONE
        bottomCouponInfoContainer.removeAllViews()
        if (couponInfo == null) {
            return false
        }
        return bindCouponInfo(couponInfo)
    }

    /**
     * 绑定券exist信息
     */
    private fun bindCouponInfo(couponInfo: CatalogCouponInfo): Boolean {
        val count = couponInfo.waitCoupon?.count ?: 0
        val existWaitCouponNew = couponInfo.isExistWaitCouponNew()
        bottomCouponInfoContainer.visibility = View.VISIBLE
        if (existWaitCouponNew && count > 0) {
            showWaitCoupon(couponInfo)
            return true
        }
        val existVipCoupon = couponInfo.isVipCouponExist()
        val isHoldCountEnabled = couponInfo.vipCoupon?.hasHoldCount() ?: false
        if (existVipCoupon && isHoldCountEnabled) {
            showVipCoupon(couponInfo)
            return true
        }
        if (existWaitCouponNew) {
            showWaitCoupon(couponInfo)
            return true
        }
        if (existVipCoupon) {
            showVipCoupon(couponInfo)
            return true
        }
        bottomCouponInfoContainer.visibility = View.GONE
        return false
    }

    /**
     * Both coupon layouts rewrite the same container params, so each path sets its own height and
     * margins: 36 dp with side margins here, and 79 dp with zero margins for the wait coupon.
     */
    private fun setupVipCouponLayout() {
        val layoutParams =
            bottomCouponInfoContainer.layoutParams as? RelativeLayout.LayoutParams
        layoutParams?.height = 36.dp
        layoutParams?.marginStart = 6.dp
        layoutParams?.marginEnd = 12.dp
        layoutParams?.apply {
            bottomCouponInfoContainer.layoutParams = this
        }
    }

    private fun showWaitCoupon(couponInfo: CatalogCouponInfo) {
        val layoutParams = bottomCouponInfoContainer.layoutParams
        ((layoutParams as? RelativeLayout.LayoutParams)?.apply {
            height = 79.dp
            horizontalMargin = 0.dp
            verticalMargin = 0.dp
        })?.apply {
            bottomCouponInfoContainer.layoutParams = this
        }

        val waitCouponSpeedSwitch = CouponInfoHelp.isWaitSpeedEnabled()
        // The switch from CouponInfoHelp picks the view class. The view is bound only if it
        // implements IWaitCouponView, and it is added to the container in either case.
        val waitCouponView = (if (waitCouponSpeedSwitch) WaitCouponViewTestA(context) else WaitCouponView(
            context
        ))
        val containerLP = FrameLayout.LayoutParams(-1, -1)
        (waitCouponView as? IWaitCouponView)?.bindCoupon(
            couponInfo,
            false,
            couponClickListener
        )
        bottomCouponInfoContainer.addView(waitCouponView, containerLP)
    }

    private fun showVipCoupon(couponInfo: CatalogCouponInfo) {
        setupVipCouponLayout()
        val vipCouponLayout = VipCouponView(context)
        val containerLP = FrameLayout.LayoutParams(-1, -1)
        vipCouponLayout.bindCouponInfo(couponInfo)
        bottomCouponInfoContainer.addView(vipCouponLayout, containerLP)
    }

    /**
     * Without hold-coupon info, the button is hidden. Otherwise the button shows the count and
     * exposure is tracked, but not once dismiss has run. For "TopicPage" it is tracked only while
     * the hosting activity is recorded as created, started or resumed.
     */
    private fun updateHoldCoupon(couponInfo: CatalogCouponInfo?) {
        if (couponInfo?.holdCouponInfo == null) {
            couponButton.visibility = View.GONE
        } else {
            couponButton.visibility = View.VISIBLE
            holdCouponCount.setText(couponInfo?.holdCouponInfo?.getHoldCountDisplay())
            if (displayState == 1) return
            if (response?.emptyText == "TopicPage") {
                val alePage = ActivityUtils.findActivity(context)
                val activityState = ActivityRecordMgr.getInstance().getActivityState(alePage)
                if (activityState == ActivityRecordMgr.ActivityState.onResume ||
                    activityState == ActivityRecordMgr.ActivityState.onStart || activityState == ActivityRecordMgr.ActivityState.onCreate
                ) {
                    CouponInfoHelp.trackExposure(context, response?.emptyText)
                }
            } else {
                CouponInfoHelp.trackExposure(context, response?.emptyText)
            }
        }
    }

    private fun updateComicList(
        resetScroll: Boolean,
        response: BriefCatalogResponse,
        couponInfo: CatalogCouponInfo?
    ) {
        // When no listener is set, the current and last-read ids and the order fall back to -1.
        comicsAdapter.setData(
            buildAdapterData(response, couponInfo),
            response.topicInfo,
            couponInfo?.isCouponExist() ?: false,
            listener?.getCurrentComicId() ?: -1L,
            listener?.getLastReadComicId() ?: -1L,
            listener?.getCurrentComicOrder() ?: -1
        )
        // The first call attaches the adapter and creates the impression helper with threshold 1;
        // later calls only notify the adapter of the changed data.
        if (recycleView.adapter == null) {
            recycleView.adapter = comicsAdapter
            viewImpHelper = RecyclerViewImpHelper(recycleView)
            viewImpHelper.threshold = 1
            comicsAdapter.setImpHelper(viewImpHelper)
        } else {
            comicsAdapter.notifyDataSetChanged()
        }
        // A reset jumps to the top. Otherwise a scroll to the listened comic is posted so it runs
        // after the new data is laid out.
        if (resetScroll) {
            scrollToTop()
        } else {
            schedulePostScroll()
        }
        // Runs after setData, so itemCount already reflects the new list when the long-list state
        // and seek-bar max are computed.
        updateLongListState()
        viewImpHelper.calculateVisibleItems()
        setClickListeners()
    }

    /**
     * Open for subclasses. It maps each comic, in response order, to one item that carries the
     * constant 1001, the topic info and the response's emptyText.
     */
    protected open fun buildAdapterData(
        response: BriefCatalogResponse,
        couponInfo: CatalogCouponInfo?
    ): List<BriefCatalogAdapterData> {
        val items = ArrayList<BriefCatalogAdapterData>()
        for (comic in response.comics) {
            val itemData = BriefCatalogAdapterData(
                1001,
                response.topicInfo,
                comic,
                response.emptyText
            )
            items.add(itemData)
        }
        return items
    }

    /**
     * The runnable holds the context through NoLeakRunnable and skips the scroll if that context
     * is no longer valid when it runs.
     */
    private fun schedulePostScroll() {
        recycleView?.post(object : NoLeakRunnable<Context>(recycleView?.context) {
            override fun run() {
                if (Utility.isContextInvalid(getRef())) {
                    return
                }
                scrollToListenedComic()
            }
        })
    }

    private fun scrollToTop() {
        recycleView.scrollToPosition(0)
    }

    private fun scrollToComic(listenedComicId: Long) {
        // Looks up the adapter position first, then searches response.comics by id, and falls back
        // to 0 when neither finds the comic.
        val id = comicsAdapter.findPositionById(listenedComicId) ?: run {
            for (i in 0..Utility.size(response?.comics)) {
                val comic = Utility.getOrNull(response?.comics, i)
                if (comic != null && comic.id == listenedComicId) {
                    return@run i
                }
            }
            0
        }
        // Scrolls two rows above the target so that it appears third from the top. For example,
        // position 10 scrolls to 8, while positions 0 and 1 both scroll to 0.
        val pos = if (id >= 2) id - 2 else 0

        recycleView?.post {
            layoutManager?.scrollToPositionWithOffset(pos, 0)
        }
        updateTopButton()
    }

    private fun updateTopButton() {
        // The button shows once the last visible position reaches 15; an empty list gives -1 and
        // hides it.
        if (layoutManager.findLastVisibleItemPosition() >= 15) {
            topButton.visibility = View.VISIBLE
        } else {
            topButton.visibility = View.GONE
        }
    }

    private fun bindSortInfo(response: BriefCatalogResponse) {
        sortTextView.setText(response.orderTextRes)
        sortIconView.setImageResource(response.orderIconRes)
    }

    override fun showTopics(topics: List<Topic>?) {
        comicsAdapter.setShelfTopics(topics)
    }

    private fun setEmptyVisibility(visibility: Int) {
        emptyView.visibility = visibility
    }

    /**
     * Showing reschedules the one-second hide, so the bar lives one second past the last show
     * message. Re-enabling only restores the syncing of progress from scrolls.
     */
    override fun handleMessage(msg: Message?) {
        when (msg?.what) {
            enableSeekBarWhat -> {
                isSeekBarEnabled = true
            }
            showSeekBarWhat -> {
                handler.removeMessages(hideSeekBarWhat)
                handler.sendEmptyMessageDelayed(hideSeekBarWhat, seekBarDelayMillis)
                seekBarWarp.visibility = View.VISIBLE
            }
            hideSeekBarWhat -> {
                seekBarWarp.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    private fun updateLongListState() {
        // The seek bar applies to lists of 50 or more items, and its max is set to the item count
        // each time.
        if (comicsAdapter.itemCount >= 50) {
            isLongList = true
            seekBarView.max = comicsAdapter.itemCount
        } else {
            isLongList = false
        }
    }

    override fun showLoading() {
        // Adds a TicketHelpTipsView inside this overlay.
        TicketHelpTipsView(context).showIn(this@BriefCatalogView)
    }

    /**
     * Does nothing before a response exists. Type 0 uses the stored wait-coupon count and tips,
     * and type 1 uses the count and end time from couponResponse. Other types, or a count of 0,
     * show nothing.
     */
    override fun showCoupon(type: Int, couponResponse: CouponResponse?) {
        if (response != null) {
            if (type == 0) {
                val couponCount = couponInfo?.waitCoupon?.count ?: 0
                if (couponCount > 0) {
                    TicketCongratulateView(context)
                        .setTitle(response!!.topicTitle)
                        .setNumber(couponCount)
                        .setDesc(couponInfo?.tips ?: "")
                        .setExpireDate(couponInfo?.waitCoupon?.nextCoupontTitle ?: "")
                        .showIn(this@BriefCatalogView)
                }
            } else if (type == 1) {
                couponResponse?.let {
                    val couponCount = it.couponCount
                    if (couponCount > 0) {
                        TicketCongratulateView(context)
                            .setTitle(response!!.topicTitle)
                            .setNumber(couponCount)
                            .setDesc(UIUtil.getStringById(R.string.tip_use_coupon_toast))
                            .setExpireDate(UIUtil.getStringById(R.string.can_use_date) + DateUtil.formatDate(it.endTime))
                            .showIn(this@BriefCatalogView)
                    }
                }
            }
        }
    }

    private fun isAtTop(): Boolean {
        // True only when item 0 is completely visible; an empty list returns -1 and gives false.
        return layoutManager?.run {
            findFirstCompletelyVisibleItemPosition()
        } == 0
    }


    // 处理下拉、横滑关闭目录的手势
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Other gesture handling is switched off through EventBus while a touch is in
                // progress, and switched back on at ACTION_UP or ACTION_CANCEL.
                EventBus.getDefault().post(GestureEnableEvent(false))
                mDownX = event.x.toInt()
                mLastY = event.y.toInt()
                downY = mLastY
                mLastX = mDownX
                totalMoveX = 0
                mMoveY = 0
                isSmallMove = null
                if (LogUtil.enabled) {
                    LogUtil.logObjects(
                        TAG,
                        "手指按下, mLastY: ", mLastY, ", mMoveY: ", mMoveY
                    )
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                EventBus.getDefault().post(GestureEnableEvent(true))
            }
            MotionEvent.ACTION_MOVE -> {
                val x = event.x.toInt()

                // 一个方向手势冲突，不可以进行同时响应，一个方向产生的手势要独占这个事件，不影响另一个方向的响应
                if (isHorizontalSwipe == null) {
                    val offY = (event.y - mLastY).toInt()
                    val offX = x - mLastX
                    if (LogUtil.enabled) {
                        LogUtil.logObjectsIfEnabled(TAG, "move, offX: ", offX, ", offY: ", offY)
                    }
                    if (!(offX == 0 && offY == 0)) {
                        // The axis is fixed by the first nonzero move. For example, offX 5 with
                        // offY −12 counts as vertical, and the choice holds until ACTION_UP.
                        isHorizontalSwipe = Math.abs(offX) > Math.abs(offY)
                    }
                }

                // 记录手指横向移动距离是否很小
                if (isSmallMove != null) {
                    if (isSmallMove!!) {
                        isSmallMove = Math.abs(x - mDownX) < 20
                    }
                } else {
                    isSmallMove = Math.abs(x - mDownX) < 20
                }

                // 在屏幕右半部分按下并横向滑动时，不拦截
                if (mDownX > halfScreenWidth && isHorizontalSwipe != null && isHorizontalSwipe!!) {
                    isHorizontalSwipe = null
                    return super.dispatchTouchEvent(event)
                }

                // 方向未确定时只更新坐标
                if (isHorizontalSwipe == null) {
                    mLastY = event.y.toInt()
                    mLastX = x
                    return super.dispatchTouchEvent(event)
                }

                // In the vertical branch, mMoveY adds up the upward movement while item 0 is fully
                // visible. For example, a 30 px downward move makes mMoveY −30, and the parent
                // scrolls by −30 to move the content down. Once mMoveY comes back to 0 or above,
                // the offset resets and the list scrolls normally.
                if (!isHorizontalSwipe!!) {
                    val offsetY = event.y.toInt() - mLastY
                    mLastY = event.y.toInt()
                    mLastX = x
                    if (isAtTop()) {
                        mMoveY -= offsetY
                        if (mMoveY >= 0) {
                            (brief_catalog_container.parent as View).scrollTo(0, 0)
                            mMoveY = 0

                            return super.dispatchTouchEvent(event)
                        }
                        (brief_catalog_container.parent as View).scrollBy(0, -offsetY)
                        if (LogUtil.enabled) {
                            LogUtil.logObjectsIfEnabled(
                                TAG, "downY: ",
                                downY, ", mLastY: ", mLastY, ", mMoveY: ", mMoveY,
                                " offsetY :" + offsetY
                            )
                        }
                        // Returning without calling super keeps the event from the children, so
                        // the list doesn't scroll while the catalog is being pulled.
                        return false
                    }
                    return super.dispatchTouchEvent(event)
                }

                val offset = event.y.toInt() - mLastY
                mMoveY -= offset

                // Horizontal drags move the catalog only while the net upward travel stays at 20
                // px or less and the finger isn't moving left.
                if (mMoveY <= 20 && (x - mLastX) >= 0) {
                    val offsetX = x - mLastX
                    val offX = offsetX * heightRatio
                    totalMoveX += offX.toInt()
                    mLastY = event.y.toInt()
                    mLastX = x
                    if (scrollY > 0 && offX < 0) {
                        (brief_catalog_container.parent as View).scrollTo(0, 0)
                        return super.dispatchTouchEvent(event)
                    }
                    // When scrollY is 0 or negative, sy is 0 and the parent scrolls by minus offX.
                    // For example, a 10 px move at ratio 1.76 gives offX 17.6 and scrollBy(0,
                    // −17).
                    var sy = if ((scrollY - offX) > 0) (scrollY + offX).toInt() else 0
                    (brief_catalog_container.parent as View).scrollBy(0, (sy - offX).toInt())
                    if (LogUtil.enabled) {
                        LogUtil.logObjectsIfEnabled(
                            TAG,
                            "手指移动, mDownX: ", mDownX, ", x: ", x,
                            ", mHWRatio: ", heightRatio,
                            ", offX: ", offsetX,
                            ", scrollY ", scrollY
                        )
                    }
                    return false
                }
                return super.dispatchTouchEvent(event)
            }
            MotionEvent.ACTION_UP -> {
                EventBus.getDefault().post(GestureEnableEvent(true))
                isHorizontalSwipe = null
                if (LogUtil.enabled) {
                    LogUtil.logObjectsIfEnabled(
                        TAG, "ACTION_UP downx : ", mDownX,
                        ", moveX: ", totalMoveX
                    )
                }
                // For example, on a 2400 px tall screen the threshold is 400: a scrollY of −450
                // closes the catalog, while −300 snaps back to 0. The release is consumed in both
                // cases.
                val notifySize = screenHeight / 6
                if (scrollY < 0) {
                    if (Math.abs(scrollY) > notifySize) {
                        notifyClose()
                    } else {
                        (brief_catalog_container.parent as View).scrollTo(0, 0)
                    }
                    return true
                }
                // A gesture that moved more than 20 px sideways without any recorded rightward
                // travel consumes the release, so the children don't receive it.
                if (totalMoveX <= 0 && isSmallMove == false) {
                    return true
                }
            }
            else -> {

            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Called from show, so a catalog opened again starts unshifted and with fresh touch baselines.
     */
    private fun resetTouchState() {
        mLastY = 0
        mMoveY = 0
        downY = 0
        mDownX = 0
        mLastX = 0
        totalMoveX = 0
        (brief_catalog_container.parent as View).scrollTo(0, 0)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        var consumed = false
        when (keyCode) {
            // Back only asks the listener to close the catalog and always consumes the key; the
            // focus requested in show is what lets the key reach this view.
            KeyEvent.KEYCODE_BACK -> {
                notifyClose()
                consumed = true
            }
            else -> {
                consumed = super.onKeyDown(keyCode, event)
            }
        }
        return consumed
    }

    override fun hideLoading() {
        // Posts a scroll to the listened comic and marks the last-read comic as selected in the
        // adapter.
        schedulePostScroll()
        comicsAdapter.setSelectedId(listener?.getLastReadComicId())
    }

    override fun getCurrentPosition(): Int {
        // Returns the view's visibility constant (VISIBLE, INVISIBLE or GONE), not a list
        // position.
        return visibility
    }
}
