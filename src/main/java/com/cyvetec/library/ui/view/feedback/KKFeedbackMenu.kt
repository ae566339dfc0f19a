/*
 * Shows a list of feedback items in a full-screen, transparent dialog next to an anchor view,
 * above or below it depending on which half of the screen the anchor's center is in. The Builder
 * holds the anchor weakly. Its build() creates the dialog, wires the dismiss and item-click
 * callbacks through MenuAction, and hands mItems to MenuAction.showFirst. Builder.show() copies
 * the anchor's window position into the dialog's mAnchor fields before calling the dialog's
 * show(), which sizes the list, sets gravity and a top or bottom margin, optionally places the
 * pointer view with its arrow, and starts MenuAnimation. In long-click mode the Builder registers
 * a long-press callback once on an IGestureDelegate activity, and that one dialog is shown again
 * for every long press that lands inside the anchor's bounds.
 */
package com.cyvetec.library.ui.view.feedback

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.base.gesture.IGestureDelegate
import com.cyvetec.library.base.gesture.OnLongClickCallback
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.ui.R
import com.cyvetec.library.ui.util.ViewUtils
import com.cyvetec.library.ui.view.CornerRecyclerView
import java.lang.ref.WeakReference

/**
 * KK侧 KKFeedbackMenu
 * 反馈浮层
 *
 */
class KKFeedbackMenu(context: Context) : Dialog(context) {
    /**
     * Read once in init; never updated afterwards.
     */
    internal val mScreenWidth: Int
    /**
     * Starts as the ScreenUtils height; onCreate replaces it with
     * ActivityUtils.getRealScreenHeight when that value is positive, so the bottom-margin math
     * uses the full window height.
     */
    internal var mScreenHeight: Int = 0
    private var mLocationViewWidth: Int = 0
    private var mLocationViewHeight: Int = 0
    private var mBackgroundRadius: Int = 0
    /**
     * 12dp in pixels; setHorizontalMargin never lets the margin drop below half of this.
     */
    private val DEFAULT_HORIZONTAL_MARGIN = (ResourcesUtils.dpToPx(12f))
    private var mHorizontalMargin: Int = 0
    /**
     * Subtracted from the pointer height when the list is pushed away from the pointer, so the two
     * views overlap by half a dp.
     */
    private val DP__5 = ResourcesUtils.dpToPx(0.5f)
    /**
     * 触发浮层的长按点距离锚点顶部和底部的留出的间距
     */
    private var mAnchorLongClickSpace: Int = 0
    /**
     * mAnchorX..mAnchorHeight are window coordinates and size written by Builder.setLocation
     * before every show; all placement math reads them.
     */
    internal var mAnchorX: Int = 0
    internal var mAnchorY: Int = 0
    internal var mAnchorWidth: Int = 0
    internal var mAnchorHeight: Int = 0
    /**
     * Computed in calculateWindowShowLocation and then applied to mMenuLayout.
     */
    private var mGravity: Int = 0
    /**
     * 实际浮层显示的Y点，相当于在全屏的位置
     */
    private var mWindowShowY: Int = 0
    /**
     * 长按触发浮层的点相对于全屏的Y位置
     */
    private var mShowLocationY: Int = 0
    /**
     * Copied from the Builder in build(); when false, the pointer view is hidden and the menu is
     * placed against the anchor's edge.
     */
    internal var mShouldShowLocationView: Boolean = false
    /**
     * True when the anchor's center is below the screen middle shifted by the status bar; the menu
     * then hangs from the bottom and mWindowShowY is a bottom margin.
     */
    private var isAnchorAtScreenBottom: Boolean = false
    internal val mStatusBarHeight: Int

    /**
     * All view fields stay null until onCreate runs, which Dialog.show() triggers the first time.
     */
    internal var mMenuLayout: FrameLayout? = null
    private var mRecyclerParentLayout: View? = null
    internal var mRecyclerView: CornerRecyclerView? = null
    private var mLocationView: View? = null
    private var mLocationArrow: ImageView? = null
    private var mLocationPoint: View? = null

    private var mAdapter: FeedbackAdapter? = null
    private var mDismissListener: DialogInterface.OnDismissListener? = null

    /**
     * Released at the start of every dismiss().
     */
    internal val mMenuAnimation: MenuAnimation

    /**
     * Resolves the owner activity right away, so isBadStatus can check it before any show or
     * dismiss.
     */
    init {
        mScreenWidth = ScreenUtils.getScreenWidth(context)
        mScreenHeight = ScreenUtils.getScreenHeight(context)
        mLocationViewWidth = context.resources.getDimensionPixelSize(R.dimen.feedback_location_width)
        mLocationViewHeight = context.resources.getDimensionPixelSize(R.dimen.feedback_location_height)
        mBackgroundRadius = context.resources.getDimensionPixelSize(R.dimen.feedback_background_radius)
        mHorizontalMargin = DEFAULT_HORIZONTAL_MARGIN
        mAnchorLongClickSpace = context.resources.getDimensionPixelSize(R.dimen.feedback_anchor_long_click_space)
        mStatusBarHeight = ScreenUtils.getStatusBarHeight(context)
        mAdapter = FeedbackAdapter()
        mMenuAnimation = MenuAnimation(this)

        setActivity(context)
    }

    /**
     * Runs on the first show. It inflates the layout, gives the list a divider decoration, rounded
     * corners, a vertical layout manager and the shared adapter, then makes the window transparent
     * and full-screen so that margins on mMenuLayout are measured against the whole screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val realScreenHeight = ActivityUtils.getRealScreenHeight(context);
        if (realScreenHeight > 0) {
            mScreenHeight = realScreenHeight
        }
        setContentView(R.layout.kk_feedback_menu)
        mMenuLayout = findViewById(R.id.feedback_menu_layout)
        mRecyclerParentLayout = findViewById(R.id.feedback_item_list_layout)
        mRecyclerView = findViewById(R.id.feedback_item_list)
        mLocationView = findViewById(R.id.feedback_location)
        mLocationArrow = findViewById(R.id.location_arrow)
        mLocationPoint = findViewById(R.id.location_point)

        val decoration = MenuItemDecoration(context)
        val drawable = ContextCompat.getDrawable(context, R.drawable.feedback_item_divider)
        // Throws if the divider drawable cannot be loaded.
        decoration.setDrawable(drawable!!)
        mRecyclerView!!.addItemDecoration(decoration)
        mRecyclerView!!.setRadius(mBackgroundRadius.toFloat())
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mRecyclerView!!.layoutManager = layoutManager
        mRecyclerView!!.adapter = mAdapter

        val window = window
        if (window != null) {
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window!!.setWindowAnimations(R.style.FadeAnimStyle)
            val layoutParams = window!!.getAttributes()
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            window!!.setAttributes(layoutParams)
        }
    }

    /**
     * Clamps the margin. If the default is 36px, Builder's unset value 0 becomes 18, and so does
     * 18, while 20 stays 20.
     */
    fun setHorizontalMargin(margin: Int) {
        mHorizontalMargin = when {
            margin <= DEFAULT_HORIZONTAL_MARGIN / 2 -> DEFAULT_HORIZONTAL_MARGIN / 2
            else -> margin
        }
    }

    /**
     * Order matters: calculateWindowShowLocation sets isAnchorAtScreenBottom, mGravity and
     * mWindowShowY, and both the margin choice below and showLocationView read them. The animation
     * starts only after layout parameters are final.
     */
    private fun showAtTargetLocation() {
        ViewUtils.setHorizontalMargin(mMenuLayout, mHorizontalMargin)

        calculateWindowShowLocation()
        ViewUtils.setLayoutGravity(mMenuLayout, mGravity, false)
        if (isAnchorAtScreenBottom)
            ViewUtils.setBottomMargin(mMenuLayout, mWindowShowY, true)
        else
            ViewUtils.setTopMargin(mMenuLayout, mWindowShowY, true)

        showLocationView()

        mMenuAnimation.showMenuAnimationAtFirst()
    }

    /**
     * 计算浮层的位置
     */
    private fun calculateWindowShowLocation() {
        // Example: screen 2000, status bar 80 gives a threshold of 1080; an anchor at y 900 with
        // height 400 has center 1100, so the menu opens from the bottom.
        isAnchorAtScreenBottom = mAnchorY + mAnchorHeight / 2 > mScreenHeight / 2 + mStatusBarHeight
        mGravity = if (isAnchorAtScreenBottom) Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL else Gravity.TOP or Gravity.CENTER_HORIZONTAL
        // The long-press Y is clamped into the anchor span shrunk by mAnchorLongClickSpace at both
        // ends, then shifted by the status bar. With anchorY 500, height 600, space 50 and status
        // 80: press 520 gives 470, press 800 gives 720, press 1090 gives 970.
        if (mShouldShowLocationView) {
            val viewCenterY: Int
            when {
                mShowLocationY <= mAnchorY + mAnchorLongClickSpace -> viewCenterY = mAnchorY + mAnchorLongClickSpace - mStatusBarHeight
                mShowLocationY < mAnchorY + mAnchorHeight - mAnchorLongClickSpace -> viewCenterY = mShowLocationY - mStatusBarHeight
                else -> viewCenterY = mAnchorY + mAnchorHeight - mAnchorLongClickSpace - mStatusBarHeight
            }
            mWindowShowY = viewCenterY
            // In the bottom case the point is turned into a distance from the screen bottom, so it
            // can be used as a bottom margin.
            mWindowShowY = if (isAnchorAtScreenBottom) mScreenHeight - viewCenterY else viewCenterY
        } else {
            // Without the pointer, the menu meets the anchor's edge. For example, screen 2000,
            // anchorY 1200 and status 80 give a bottom margin of 880; in the top case the margin
            // is the anchor's bottom minus the status bar.
            mWindowShowY = if (isAnchorAtScreenBottom) {
                mScreenHeight - mAnchorY + mStatusBarHeight
            } else {
                mAnchorY + mAnchorHeight - mStatusBarHeight
            }
        }
    }

    /**
     * Reserves room for the pointer on the side of the list that faces the anchor. In the top
     * case, arrow and dot are swapped to bottom and top inside the pointer. The pointer's left
     * margin comes last, from locationViewMargin.
     */
    private fun showLocationView() {
        if (mLocationView == null)
            return

        if (mShouldShowLocationView) {
            mLocationView!!.visibility = View.VISIBLE
            val max = mLocationViewHeight - DP__5
            if (isAnchorAtScreenBottom) {
                ViewUtils.setMargins(mRecyclerParentLayout, 0, 0, 0, max, true)
                ViewUtils.setLayoutGravity(mLocationView!!, Gravity.BOTTOM or Gravity.LEFT, false)
            } else {
                ViewUtils.setLayoutGravity(mLocationArrow, Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM, true)
                ViewUtils.setLayoutGravity(mLocationPoint, Gravity.CENTER_HORIZONTAL or Gravity.TOP, true)
                ViewUtils.setMargins(mRecyclerParentLayout, 0, max, 0, 0, true)
                ViewUtils.setLayoutGravity(mLocationView!!, Gravity.TOP or Gravity.LEFT, false)
            }
            handlerArrowLocation(isAnchorAtScreenBottom)
            ViewUtils.setLeftMargin(mLocationView, locationViewMargin, true)
        } else {
            mLocationView!!.visibility = View.GONE
        }
    }

    /**
     * halfScreen means the pointer's left edge lies in the left half of the screen. The arrow sits
     * a quarter of the pointer's width from that side and is mirrored by rotation to match both
     * the side and whether the menu is above or below the anchor.
     */
    private fun handlerArrowLocation(isAnchorAtScreenBottom: Boolean) {
        val halfScreen = locationViewMargin < mScreenWidth / 2
        val arrowMargin = mLocationViewWidth / 4
        if (isAnchorAtScreenBottom) {
            if (halfScreen) {
                mLocationArrow?.rotationX = 0f
                mLocationArrow?.rotationY = 180f
                ViewUtils.setLeftMargin(mLocationArrow, arrowMargin, true)
            } else {
                mLocationArrow?.rotationX = 0f
                mLocationArrow?.rotationY = 0f
                ViewUtils.setRightMargin(mLocationArrow, arrowMargin, true)
            }
        } else {
            if (halfScreen) {
                // Only this branch sets a plain rotation instead of rotationX/rotationY.
                mLocationArrow?.rotation = 180f
                ViewUtils.setLeftMargin(mLocationArrow, arrowMargin, true)
            } else {
                mLocationArrow?.rotationX = 180f
                mLocationArrow?.rotationY = 0f
                ViewUtils.setRightMargin(mLocationArrow, arrowMargin, true)
            }
        }
    }

    /**
     * Left offset of the pointer, derived from the anchor's center X and offset by horMargin, the
     * same margin given to mMenuLayout. Example: screen 1080, margin 36, radius 24, pointer width
     * 60. Center 300 gives 234, and center 40 (at most 60) gives 24. In the right half, `radius`
     * is reused as the limit 1020: center 900 gives 834, and center 1050 gives 924.
     */
    private val locationViewMargin: Int
        get() {
            var viewCenterX = mAnchorX + mAnchorWidth / 2
            var viewLeft = 0
            val horMargin = mHorizontalMargin
            var radius = mBackgroundRadius
            val screenMargin = horMargin + radius
            when {
                viewCenterX <= mScreenWidth / 2 -> when {
                    viewCenterX > screenMargin -> viewLeft = viewCenterX - horMargin - mLocationViewWidth / 2
                    else -> viewLeft = radius
                }
                else -> {
                    radius = mScreenWidth - screenMargin
                    when {
                        viewCenterX < radius -> viewLeft = viewCenterX - horMargin - mLocationViewWidth / 2
                        else -> viewLeft = radius - horMargin - mLocationViewWidth
                    }
                }
            }
            return viewLeft
        }

    /**
     * A positive adapter max height fixes the list height, so long lists scroll; otherwise the
     * list wraps its content.
     */
    private fun refreshMenuListMaxHeight() {
        if (mRecyclerView != null) {
            var maxHeight = 0
            if (mAdapter != null)
                maxHeight = mAdapter!!.getMaxHeight()
            ViewUtils.setHeight(mRecyclerView!!, if (maxHeight > 0) maxHeight else ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Replaces all items and redraws them, then re-applies the height, because the adapter's max
     * height may change with the items.
     */
    internal fun refreshMenu(list: List<FeedbackAdapter.FeedbackItemData<out IMenuItem>>?) {
        if (mAdapter != null) {
            mAdapter!!.setItems(list)
            mAdapter!!.notifyDataSetChanged()
        }
        this.refreshMenuListMaxHeight()
    }

    /**
     * Does nothing before onCreate has set the LinearLayoutManager.
     */
    internal fun scrollToPosition(position: Int, offset: Int) {
        val layoutManager = if (mRecyclerView != null) mRecyclerView!!.layoutManager else null
        if (layoutManager is LinearLayoutManager) {
            layoutManager.scrollToPositionWithOffset(position, offset)
        }
    }

    /**
     * Any ACTION_UP that reaches the dialog, meaning a touch no view in the full-screen window
     * consumed, dismisses the menu before normal handling continues.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_UP -> {
                dismiss()
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Skipped when the owner activity is invalid. super.show() must come first so that onCreate
     * has created the views used below. Failures are reported, not thrown.
     */
    override fun show() {
        if (isBadStatus) return
        try {
            super.show()
            refreshMenuListMaxHeight()
            showAtTargetLocation()
        } catch (e: Exception) {
            ErrorReporter.getInstance().handle(e)
        }

    }

    /**
     * Animation release and the builder's dismiss listener run on every call, even when the
     * activity is invalid and the window itself is left open. The listener is invoked directly, so
     * it runs once per dismiss() call.
     */
    override fun dismiss() {
        mMenuAnimation.release();
        if (mDismissListener != null) {
            mDismissListener!!.onDismiss(this)
        }
        if (isBadStatus) return
        try {
            super.dismiss()
        } catch (e: Exception) {
            ErrorReporter.getInstance().handle(e)
        }

    }

    /**
     * Walks the ContextWrapper chain through baseContext until it reaches an Activity; returns
     * null if there is none.
     */
    private fun getActivity(context: Context): Activity? {
        if (context is Activity) {
            return context
        }
        var ctx = context
        while (ctx is ContextWrapper) {
            ctx = ctx.baseContext
            if (ctx is Activity) {
                return ctx
            }
        }
        return null
    }

    private fun setActivity(context: Context) {
        val activity = getActivity(context)
        if (activity != null) {
            setOwnerActivity(activity)
        }
    }

    /**
     * Checked before both show and dismiss, so neither touches the window of a finished or invalid
     * activity.
     */
    private val isBadStatus: Boolean
        get() = ActivityUtils.isActivityInvalid(ownerActivity)


    /**
     * Collects options and copies them into a new dialog in build(). The anchor is held through a
     * WeakReference, so build() and show() quietly do nothing once it is collected.
     */
    class Builder(anchor: View) {
        var anchorReference: WeakReference<View>? = null

        private var mCancelable: Boolean = false
        private var mCanceledOnTouchOutside = true
        // The default callback only returns true.
        private var mOnItemClickListener: ((List<IMenuItem>, Boolean) -> Boolean) = { _, _ -> true }
        private var mItems: List<IMenuItem>? = null
        private var mShowOnActivityLongClick: Boolean = false
        /**
         * 是否需要点亮指向的背景，默认不需要
         */
        private var mShouldShowLocationView: Boolean = false

        private var mHorizontalMargin: Int = 0

        private var mShowLocationY: Int = 0

        /**
         * 控制是否注册了长按事件的回调，只需要注册一次即可
         */
        private var isRegisteredOnLongClickCallback: Boolean = false

        init {
            anchorReference = WeakReference(anchor)
        }

        /**
         * 浮层是否可取消
         *
         * @param cancelable
         */
        fun cancelable(cancelable: Boolean): Builder {
            this.mCancelable = cancelable
            return this
        }

        fun canceledOnTouchOutside(flag: Boolean): Builder {
            this.mCanceledOnTouchOutside = flag
            return this
        }

        /**
         * 设置是否通过activity监听长按事件显示浮层
         *
         * @param flag 默认值false，为true时需要反复使用，只能进行一次show，即记录了items数据
         */
        fun setShowOnActivityLongClick(flag: Boolean): Builder {
            this.mShowOnActivityLongClick = flag
            return this
        }

        /**
         * 设置左右的边距
         *
         * @param margin 左右边距，不小于默认边距的一半
         */
        fun setHorizontalMargin(margin: Int): Builder {
            mHorizontalMargin = margin
            return this
        }

        /**
         * 长按时显示的Y点位置，用于指示箭头的位置
         *
         * @param showLocationY
         */
        fun setLocationViewY(showLocationY: Int): Builder {
            mShowLocationY = showLocationY
            return this
        }

        /**
         * 设置是否显示指向的背景点，[.setLocationViewY] 方法必须要调用
         *
         * @param need true时依赖[.setLocationViewY]方法
         */
        fun withLocationView(need: Boolean): Builder {
            mShouldShowLocationView = need
            return this
        }

        /**
         * 设置点击条目的回调
         *
         * @param onItemClicked 点击回调
         */
        fun onOnItemClickListener(onItemClicked: (List<IMenuItem>, Boolean) -> Boolean): Builder {
            mOnItemClickListener = onItemClicked
            return this
        }

        /**
         * 设置条目列表
         *
         * @param items 列表数据
         */
        fun setItems(items: List<IMenuItem>?): Builder {
            mItems = items
            return this
        }

        // Each call creates a new dialog and returns null when the anchor is gone. Its dismiss
        // listener drops mItems unless long-click mode is on, so in normal mode a second show from
        // the same Builder has no items. Item clicks pass the current mItems to MenuAction.
        fun build(): KKFeedbackMenu? {
            var menu: KKFeedbackMenu? = null
            if (anchorReference != null) {
                val anchor = anchorReference!!.get()
                if (anchor != null) {
                    val context = anchor!!.context
                    menu = KKFeedbackMenu(context)
                    menu!!.setCancelable(mCancelable)
                    menu!!.setCanceledOnTouchOutside(mCanceledOnTouchOutside)
                    menu!!.mShouldShowLocationView = mShouldShowLocationView
                    menu!!.mShowLocationY = mShowLocationY

                    val action = MenuAction(menu)
                    menu!!.mDismissListener = DialogInterface.OnDismissListener {
                        if (!mShowOnActivityLongClick) {
                            mItems = null
                        }
                        action.clear()
                    }
                    action.showFirst(mItems)
                    if (menu!!.mAdapter != null)
                        menu!!.mAdapter!!.setOnItemClickListener { item ->
                            action.onItemClick(mItems, item, mOnItemClickListener)
                            true
                        }
                }
            }
            return menu
        }

        // In long-click mode, the first call registers a callback that captures this one dialog
        // and reuses it on every long press. Later calls still build a dialog but return before
        // showing it. If the activity is not an IGestureDelegate, nothing is registered and
        // nothing is shown.
        fun show() {
            val menu = build()
            if (menu != null) {
                if (mShowOnActivityLongClick) {
                    if (isRegisteredOnLongClickCallback) return
                    val activity = ActivityUtils.findActivity(menu.context)
                    if (activity is IGestureDelegate) {
                        isRegisteredOnLongClickCallback = true
                        activity.registerGestureCallback(object : OnLongClickCallback {
                            override fun onLongClick(x: Float, y: Float) {
                                val anchor = if (anchorReference != null) anchorReference!!.get() else null
                                if (anchor != null) {
                                    // The press Y is also stored as mShowLocationY and becomes the
                                    // pointer's reference point.
                                    val absoluteY = y.toInt()
                                    // Margin and anchor position are refreshed on each press, so
                                    // moves of the anchor since the last press are picked up.
                                    menu!!.setHorizontalMargin(mHorizontalMargin)
                                    setLocation(menu!!, anchor)
                                    if (isLongClickAnchor(menu!!, x.toInt(), absoluteY)) {
                                        menu!!.mShowLocationY = absoluteY
                                        menu!!.show()
                                    }
                                }
                            }
                        })
                    }
                } else {
                    val anchor = if (anchorReference != null) anchorReference!!.get() else null
                    if (anchor != null) {
                        menu!!.setHorizontalMargin(mHorizontalMargin)
                        setLocation(menu!!, anchor)
                        menu!!.show()
                    }
                }
            }
        }

        // Uses getLocationInWindow, so the values are relative to the anchor's window rather than
        // the screen.
        private fun setLocation(menu: KKFeedbackMenu, anchor: View) {
            val location = IntArray(2)
            anchor.getLocationInWindow(location)
            menu.mAnchorX = location[0]
            menu.mAnchorY = location[1]
            menu.mAnchorWidth = anchor.width
            menu.mAnchorHeight = anchor.height
        }

        // Both edges count as inside: for an anchor at x 100 with width 200, x 300 hits and x 301
        // misses.
        private fun isLongClickAnchor(menu: KKFeedbackMenu, absoluteX: Int, absoluteY: Int): Boolean {
            return absoluteX >= menu.mAnchorX && absoluteX <= menu.mAnchorX + menu.mAnchorWidth
                    && absoluteY >= menu.mAnchorY && absoluteY <= menu.mAnchorY + menu.mAnchorHeight
        }
    }

    companion object {
        const val ANIM_DURATION: Long = 250
        /**
         * Wraps each item with a false flag; a null list gives an empty mutable list.
         */
        internal fun toFeedbackItemData(items: List<IMenuItem>?): MutableList<FeedbackAdapter.FeedbackItemData<IMenuItem>> {
            val itemData = ArrayList<FeedbackAdapter.FeedbackItemData<IMenuItem>>()
            items?.forEach {
                itemData.add(FeedbackAdapter.FeedbackItemData(false, it))
            }
            return itemData
        }

        /**
         * Entry point: with(anchor) starts a Builder, and show() or build() finishes it.
         */
        fun with(anchor: View): Builder {
            return Builder(anchor)
        }
    }
}
