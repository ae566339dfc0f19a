/*
 * Lays out a top bar with a status-bar spacer, a centered title container and left and right item
 * containers, then themes the bar and the hosting Activity window's status bar. The constructor
 * inflates the layout, looks up the child views and, when XML attributes exist, applies
 * kkToolBarTheme. Each theme change reaches the title, any ThemeApplyable side children, the
 * custom view's visibility and the window flags, and visibility changes rerun the last two.
 * Measuring may run twice so the title stays centered without covering the side containers, and
 * back or close clicks go to a listener or finish the Activity.
 */
package com.cyvetec.library.ui.toolbar

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.ui.R
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import kotlin.math.min

/**
 * 顶部工具栏：状态栏占位、标题、左右按钮容器，并根据主题设置状态栏
 */
class KKToolBar(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs),
    View.OnClickListener {
    /**
     * Current style resource; it is only applied when setTheme runs, which the constructor does
     * only when attrs is non-null.
     */
    private var theme = R.style.KKToolBar_White
    // 顶部状态栏占位
    private lateinit var statusBarHolder: View
    private lateinit var divider: View

    private lateinit var titleContainer: KKToolBarTitleContainer     // 标题和下方选项卡
    private lateinit var leftContainer: LinearLayout                 // 左侧容器
    private lateinit var rightContainer: LinearLayout                // 右侧容器
    private lateinit var backView: ImageView
    private lateinit var closeView: ImageView
    /**
     * When null, a back click finishes the hosting Activity instead.
     */
    private var backClickListener: OnClickListener? = null
    private var closeClickListener: OnClickListener? = null
    /**
     * Stretched in onMeasure to the toolbar's measured size and set to INVISIBLE or GONE by
     * updateCustomViewVisibility.
     */
    private var customView: View? = null

    /**
     * Inflation must come before initViews, and initViews before setTheme, because applyTheme
     * reads the lateinit views and reading them unset throws.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.kk_toolbar, this, true)
        initViews()
        attrs?.let {
            val typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.KKToolBar)
            // The default 1 has no 0x7F top byte, so setTheme treats it as a key into
            // KKToolBarConfig.themeStyles rather than as a style id.
            val kkToolBarTheme = typeArray.getInt(
                R.styleable.KKToolBar_kkToolBarTheme,
                1
            )
            setTheme(kkToolBarTheme)
            typeArray.recycle()
        }
    }

    private fun initViews() {
        statusBarHolder = findViewById(R.id.status_bar_holder)
        titleContainer = findViewById(R.id.ll_title_container)
        leftContainer = findViewById(R.id.ll_left_container)
        rightContainer = findViewById(R.id.ll_right_container)
        backView = findViewById(R.id.iv_back)
        closeView = findViewById(R.id.iv_close)
        backView.setOnClickListener(this)
        closeView.setOnClickListener(this)
        leftContainer.gravity = Gravity.CENTER_VERTICAL
        rightContainer.gravity = Gravity.CENTER_VERTICAL
        divider = findViewById(R.id.kk_toolbar_divider)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 重置标题容器宽度
        titleContainer.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        // Measuring with the title reset to its natural width lets a width narrowed by an earlier
        // pass grow back when the side containers shrink.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        adjustTitleWidth(widthMeasureSpec, heightMeasureSpec)
        // The null check makes the safe calls below no-ops, so in effect a non-GONE custom view
        // takes this toolbar's measured width and height; reassigning layoutParams makes the view
        // pick up the new size.
        if (customView == null || customView?.visibility != View.GONE) {
            val layoutParams = customView?.layoutParams
            layoutParams?.width = this.measuredWidth
            layoutParams?.height = this.measuredHeight
            customView?.layoutParams = layoutParams
        }
    }

    /**
     * 标题居中逻辑，中心就是居中， 两边就是左右两边 w/2 最小值
     */
    private fun adjustTitleWidth(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: width 1080 gives center 540, and a 600 px title spans 240..840. A left
        // container of 200, a close container of 100 and padding 30 give contentLeftStart 330; a
        // right container of 150 and padding 30 give contentRightEnd 900. Since 240 < 330, the
        // title becomes 2 * min(210, 360) = 420 px, centered at 540.
        val centerPoint = measuredWidth / 2

        val titleStart = centerPoint - titleContainer.measuredWidth / 2 // 标题的开始
        val titleEnd = centerPoint + titleContainer.measuredWidth / 2 // 标题结束

        // The left side is the summed widths of the left and close containers, counted from the
        // toolbar's start edge.
        val leftStart =
            leftContainer.measuredWidth + findViewById<FrameLayout>(R.id.close_container)
                .measuredWidth // 左侧占用
        val contentLeftStart =
            leftStart + findViewById<ConstraintLayout>(R.id.rl_content_root).paddingLeft // 内容区域开始

        val rightStart = measuredWidth - rightContainer.measuredWidth // 右侧开始占用
        val contentRightEnd =
            rightStart - findViewById<ConstraintLayout>(R.id.rl_content_root).paddingRight

        // 如果容器空间宽度不足以容纳，则取标题开始结束两边最小值中心对称
        if (titleStart < contentLeftStart || titleEnd > contentRightEnd) {
            val min = min(centerPoint - contentLeftStart, contentRightEnd - centerPoint)
            val newWidth = min * 2
            // A zero or negative width means one side already reaches the center, so the title
            // keeps its first measurement.
            if (newWidth > 0) {
                titleContainer.layoutParams.width = newWidth
                // Measures again so the title container is laid out at the fixed width.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }
    }

    /**
     * Null or empty titles are ignored, so the previous title stays.
     */
    fun setTitle(title: CharSequence?): KKToolBar {
        if (!title.isNullOrEmpty()) {
            titleContainer.setTitle(title)
        }
        return this
    }

    // 设置返回按钮可见性，显示返回按钮时隐藏关闭图标
    fun setBackVisible(visible: Boolean): KKToolBar {
        backView.visibility = if (visible) View.VISIBLE else View.GONE
        // Hiding the back icon does not bring the close icon back.
        if (visible && closeView.visibility == View.VISIBLE) {
            closeView.visibility = View.GONE
        }
        return this
    }

    fun setBackListener(listener: (() -> Unit)?): KKToolBar {
        // Even a null lambda installs a non-null listener, so a back click then does nothing
        // instead of finishing the Activity.
        this.backClickListener = OnClickListener { listener?.invoke() }
        return this
    }

    fun setBackClickListener(listener: OnClickListener?): KKToolBar {
        // Passing null restores the default of finishing the Activity on a back click.
        this.backClickListener = listener
        return this
    }

    /**
     * 添加右侧按钮 行为样式
     */
    fun addRightItem(item: KKToolBarItem?, atIndex: Int = -1): KKToolBar {
        // atIndex counts from the right: with 3 items, 0 gives appendIndex 3 (rightmost) and 3
        // gives 0 (leftmost); any index outside 0..childCount, including the default -1, also
        // gives 0.
        item?.let {
            val appendIndex = if (atIndex in 0..rightContainer.childCount) {
                rightContainer.childCount - atIndex  // 右侧指定位置插入，位置从最右侧开始计算
            } else {
                0
            }
            insertItemView(it, rightContainer, appendIndex)
        }
        return this
    }

    private fun insertItemView(item: KKToolBarItem, container: LinearLayout, index: Int) {
        // 如果已存在 同类型的则干掉
        for (i in container.childCount - 1 downTo 0) {
            val child = container.getChildAt(i) as KKToolBarActionItemView
            if (child.item.tag == item.tag) {
                container.removeView(child)
            }
        }
        val itemView = createItemView(item)
        // Removing a same-tag item may have lowered childCount below the computed index, so the
        // index is clamped to append at the end.
        container.addView(itemView, min(index, container.childCount))
        updateItemMargins(container)
        // Items added later miss earlier applyTheme passes, so the current theme is applied here.
        itemView.applyTheme(theme)
    }

    /**
     * The item at the outer edge gets no margin and the others get defaultMargin on their outer
     * side; for 3 right items, indices 0 and 1 get rightMargin 16dp and index 2 gets 0. Children
     * must use MarginLayoutParams.
     */
    private fun updateItemMargins(container: LinearLayout) {
        val isLeft = container == leftContainer
        val childCount = container.childCount
        for (i in 0 until childCount) {
            val margin =
                if ((isLeft && i == 0) || (!isLeft && i == container.childCount - 1)) 0 else defaultMargin
            val childAt = container.getChildAt(i)
            val layoutParams = childAt.layoutParams as MarginLayoutParams
            if (isLeft) {
                layoutParams.leftMargin = margin
            } else {
                layoutParams.rightMargin = margin
            }
        }
    }

    private fun createItemView(item: KKToolBarItem): KKToolBarActionItemView {
        val itemView = KKToolBarActionItemView(context, item)
        // LinearLayout.LayoutParams extends MarginLayoutParams, the type that updateItemMargins
        // casts to.
        itemView.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        return itemView
    }

    /**
     * 添加右侧按钮 View 样式
     */
    fun addViewItem(
        itemView: View?,
        tag: String?,
        tapAction: ((String) -> Unit)?
    ): KKToolBar {
        // Requires a view and a non-empty tag, because the tag is the key used to replace an
        // existing item; the item goes to the leftmost slot of the right container.
        if (itemView != null && !tag.isNullOrEmpty()) {
            addRightItem(KKToolBarItem(itemView, tag, tapAction))
        }
        return this
    }

    fun setCustomView(customView: View?): KKToolBar {
        this.customView = customView
        updateCustomViewVisibility()
        return this
    }

    /**
     * Never makes the view VISIBLE: it is GONE for the two transparent themes or when the toolbar
     * is not VISIBLE, and INVISIBLE otherwise.
     */
    private fun updateCustomViewVisibility() {
        val isTransparent =
            theme == R.style.KKToolBar_Dark_Transparent || theme == R.style.KKToolBar_White_Transparent
        this.customView?.visibility =
            if (isTransparent || this.visibility != View.VISIBLE) View.GONE else View.INVISIBLE

    }

    fun hide() {
        // A change of visibility also triggers onVisibilityChanged, which updates the status bar
        // as well.
        this.visibility = View.GONE
        updateCustomViewVisibility()
    }

    fun show() {
        this.visibility = View.VISIBLE
        updateCustomViewVisibility()
    }

    fun setTheme(resId: Int): KKToolBar {
        // Example: 1 shifted right by 24 bits is 0, not 0x7F, so setTheme(1) applies
        // themeStyles[1], or returns with nothing changed when that key is missing.
        var themeRes = resId
        // Resource ids in the app package have 0x7F as the top byte. Any other value is treated as
        // a key into KKToolBarConfig.themeStyles, and an unknown key leaves the theme
        // unchanged.
        if (((themeRes ushr 24) and 0xFF) != 0x7F) {
            // 不是资源
            themeRes = KKToolBarConfig.themeStyles[themeRes] ?: return this
        }
        applyTheme(themeRes)
        return this
    }

    /**
     * Only attributes the style defines are visited, so any attribute it omits leaves the current
     * background or icon as it was.
     */
    private fun applyTheme(themeRes: Int): KKToolBar {
        theme = themeRes
        val typeArray = context.obtainStyledAttributes(
            theme,
            R.styleable.KKToolBar
        )
        for (i in 0 until typeArray.indexCount) {
            val index = typeArray.getIndex(i)
            if (index == R.styleable.KKToolBar_kkToolBarBackground) {
                // 背景
                background = typeArray.getDrawable(index)
            } else if (index == R.styleable.KKToolBar_kkToolBarBackDrawable) {
                backView.setImageDrawable(typeArray.getDrawable(index))
            } else if (index == R.styleable.KKToolBar_kkToolBarCloseDrawable) {
                closeView.setImageDrawable(typeArray.getDrawable(index))
            } else if (index == R.styleable.KKToolBar_kkToolBarBackgroundAlpha) {
                setBackgroundAlpha(typeArray.getFloat(index, 1f))
            }
        }
        typeArray.recycle()
        // The title always gets the theme; side children get it only when they implement
        // ThemeApplyable, and the safe cast skips the rest.
        titleContainer.applyTheme(theme)
        var childCount = leftContainer.childCount
        for (i in 0 until childCount) {
            val childAt = (leftContainer.getChildAt(i) as? ThemeApplyable)
            childAt?.applyTheme(theme)
        }
        childCount = rightContainer.childCount
        for (i in 0 until childCount) {
            val childAt = (rightContainer.getChildAt(i) as? ThemeApplyable)
            childAt?.applyTheme(theme)
        }
        updateCustomViewVisibility()
        updateStatusBar()
        return this
    }

    private fun updateStatusBar() {
        // Only GONE counts as hidden, so an INVISIBLE toolbar still applies the status bar
        // settings.
        if (visibility == GONE) {
            resetStatusBar()
        } else {
            applyStatusBar()
        }
    }

    private fun resetStatusBar() {
        // Both status bar methods change the window only when the context is itself an Activity; a
        // wrapping context makes them do nothing.
        val window = (context as? Activity)?.window
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    private fun applyStatusBar() {
        val window = (context as? Activity)?.window
        if (window != null) {
            // The spacer takes the status bar height because the window content is laid out behind
            // the transparent status bar.
            statusBarHolder.layoutParams.height = ScreenUtils.getStatusBarHeight(context)
            statusBarHolder.visibility = View.VISIBLE
            // True for the two White themes, and passed to ScreenUtils.setStatusBarDarkMode.
            val darkText =
                theme == R.style.KKToolBar_White_Transparent || theme == R.style.KKToolBar_White
            // 从全屏模式回退到正常模式，先清除全屏标志位
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // 内容延伸到状态栏下方
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val decorView = window.decorView
                val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                // Assigning systemUiVisibility replaces any flags set earlier on the decor view.
                decorView.systemUiVisibility = option
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                // Lets content extend into the display cutout along the short edges; this
                // attribute needs API 28.
                window.attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            } else {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.statusBarColor = Color.TRANSPARENT
            }
            ScreenUtils.setStatusBarDarkMode((context as? Activity), darkText)
        }
    }

    fun setBackgroundAlpha(alpha: Float): KKToolBar {
        // Alpha 0..1 is scaled to 0..255 and truncated, so 0.5 becomes 127; a missing background
        // means no change.
        this.background?.alpha = (alpha * 255).toInt()
        return this
    }

    /**
     * Also called when an ancestor's visibility changes, which keeps the status bar and custom
     * view in step.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        updateStatusBar()
        updateCustomViewVisibility()
    }

    override fun onClick(view: View?) {
        // When TeenageAspect.isClickAllowed returns true, the click is dropped before any tracking
        // or listener runs.
        if (TeenageAspect.isClickAllowed(view)) {
            return
        }
        TrackAspect.onViewClickBefore(view)
        if (view != null) {
            // Identity checks against the two icon views; a click from any other view is only
            // tracked.
            if (view === backView) {
                if (backClickListener != null) {
                    backClickListener?.onClick(view)
                } else {
                    (context as? Activity)?.finish()
                }
            } else if (view === closeView) {
                if (closeClickListener != null) {
                    closeClickListener?.onClick(view)
                } else {
                    (context as? Activity)?.finish()
                }
            }
        }
        TrackAspect.onViewClickAfter(view)
    }

    /**
     * Same as addRightItem with the default index, so the item goes leftmost in the right
     * container.
     */
    fun addItem(item: KKToolBarItem?): KKToolBar {
        return addRightItem(item)
    }

    interface TabSelectListener {
        fun onTabSelected(
            tabIndex: Int,
            tabTitle: String?,
            selectedIndex: Int,
            selectedTitle: String?
        )
    }

    companion object {
        /**
         * 16dp in pixels, computed once when the companion is first used.
         */
        private val defaultMargin = ResourcesUtils.dp2px(16)

        fun getHeight(): Int {
            // Status bar height plus a fixed 44dp bar.
            return ScreenUtils.getStatusBarHeight(Global.getContext()) + ResourcesUtils.dp2px(44)
        }

        @JvmStatic
        fun getToolBarHeight(): Int {
            return getHeight()
        }
    }
}
