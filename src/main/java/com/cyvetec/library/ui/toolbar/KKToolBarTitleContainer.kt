/*
 * Builds the toolbar's title area: it inflates a layout holding a horizontal title row and an
 * indicator view, and keeps a single title item view in that row. Both setTitle overloads end in
 * the KKToolBarItem version, which creates the tagged title view once and afterwards only
 * refreshes it. applyTheme stores the mode and forwards it to themed children, and new title views
 * pick up the stored mode. After layout the indicator is shifted under the selected title, and
 * position changes go to the tab listener.
 */
package com.cyvetec.library.ui.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.TextUtil
import com.cyvetec.library.ui.R

internal class KKToolBarTitleContainer(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs), ThemeApplyable {
    private val titleContainer: LinearLayout
    private val indicator: View
    private val titleViews = mutableListOf<KKToolBarTitleItemView>()
    private val titleItems = mutableListOf<KKToolBarItem>()
    /**
     * Index of the title the indicator is centred under in onLayout; it is also reported as the
     * old position when it changes.
     */
    private var selectedPos = 0

    private var tabSelectListener: KKToolBar.TabSelectListener? = null

    private var indicatorPositioned = false

    /**
     * Last applied theme mode, kept so title views created later match the children themed
     * earlier.
     */
    private var themeMode = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.kk_toolbar_title_container, this)
        titleContainer = findViewById(R.id.kk_toolbar_title_container)
        indicator = findViewById(R.id.kk_toolbar_title_indicator)
    }

    /**
     * 当前被选中的 Title Pos
     */
    fun setSelectedPos(pos: Int) {
        // Only a change to a different non-negative position is handled; repeating the current
        // position just logs. The listener receives the new and old positions together with their
        // item tags.
        if (pos <= titleViews.size && pos >= 0 && pos != selectedPos) {
            val oldPos = selectedPos
            selectedPos = pos
            tabSelectListener?.onTabSelected(selectedPos, titleItems[selectedPos].tag, oldPos, titleItems[oldPos].tag)
        } else {
            LogUtils.d(TAG, "invalid title pos: $pos, title count: ${titleViews.size}, curr: $selectedPos")
        }
    }

    /**
     * 设置 Tab 选中的监听器
     */
    fun setTabSelectedListener(tabSelectListener: KKToolBar.TabSelectListener) {
        this.tabSelectListener = tabSelectListener
    }

    /**
     * 调整 indicator 中心
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Runs after super.onLayout so the children's screen positions are up to date; it is
        // skipped while there are no items.
        if (!indicatorPositioned && titleItems.isNotEmpty()) {
            val titleBarMeasuredX = getTitleViewAt(selectedPos).indicatorCenterX
            // Converts a screen X into this view's coordinates. For example, a text centre at
            // 300px on screen, a container left edge at 100px and a 20px-wide indicator give
            // translationX = 300 - 100 - 10 = 190.
            val targetX = titleBarMeasuredX - xInScreen
            indicator.translationX = targetX - indicator.measuredWidth / 2.0f
        }
    }

    /**
     * 获取指定位置的 Title View
     */
    private fun getTitleViewAt(position: Int): KKToolBarTitleItemView {
        // The child at position must be a KKToolBarTitleItemView, otherwise the cast throws.
        return titleContainer.getChildAt(position) as KKToolBarTitleItemView
    }

    /**
     * 直接设置文本
     */
    fun setTitle(charSequence: CharSequence?) {
        // Null or empty text is logged and ignored, so the current title stays on screen.
        if (TextUtil.isEmpty(charSequence)) {
            LogUtils.e(TAG, " title 不能为空 ")
            return
        }
        // The cast gives the null a function type, so it matches a (String) -> Unit parameter; the
        // text's string form is passed as the second argument.
        setTitle(KKToolBarItem(charSequence!!, charSequence.toString(), null as ((String) -> Unit)?))
    }

    private companion object {
        private const val TAG = "KKToolBarTitleContainer"

        private const val VIEW_TAG_SINGLE_TITLE = "kk_toolbar_single_title"

        private val DEFAULT_SPACING = ResourcesUtils.dp2px(24)
    }

    /**
     * 设置 Title Item
     */
    fun setTitle(titleItem: KKToolBarItem) {
        // Finds the view that createSingleTitleView tagged earlier; reusing it keeps its click
        // listener and theme.
        val singleTitleView =
            titleContainer.findViewWithTag<KKToolBarTitleItemView>(VIEW_TAG_SINGLE_TITLE)
        if (singleTitleView == null) {
            // When no tagged view exists, any other children are removed so the row holds just
            // this title.
            titleContainer.removeAllViews()
            titleContainer.addView(createSingleTitleView(titleItem))
        } else {
            singleTitleView.item = titleItem
            // refreshView copies the new item into the title, subtitle, margin and dropdown arrow.
            singleTitleView.refreshView()
        }
    }

    override fun applyTheme(themeMode: Int) {
        this.themeMode = themeMode
        for (i in 0 until titleContainer.childCount) {
            val child = titleContainer.getChildAt(i)
            if (child is ThemeApplyable) {
                child.applyTheme(themeMode)
            }
        }
    }

    /**
     * 创建单个 Title View
     */
    private fun createSingleTitleView(titleItem: KKToolBarItem): View {
        val titleItemView = KKToolBarTitleItemView(context, titleItem).apply {
            // Selected state makes the title bold and lets the dropdown arrow show.
            isSelected = true
            applyTheme(themeMode)
            // handleClick calls performClick, which dispatches back to this listener; the flag
            // turns that nested call into a no-op instead of recursion.
            var handlingClick = false
            setOnClickListener {
                if (!handlingClick) {
                    handlingClick = true
                    try {
                        handleClick()
                    } finally {
                        handlingClick = false
                    }
                }
            }
            // This tag is how setTitle finds the view again.
            tag = VIEW_TAG_SINGLE_TITLE
        }
        return titleItemView
    }

    private val xInScreen: Int
        get() {
            val location = IntArray(2)
            getLocationOnScreen(location)
            // Left edge of this container in screen coordinates.
            return location[0]
        }
}
