/*
 * Draws one toolbar title on top of KKToolBarItemView: a main title, an optional subtitle and a
 * dropdown arrow. Selection switches the title between bold and normal weight and decides whether
 * the arrow shows. refreshView copies the item into the views and picks the top margin from
 * whether a subtitle exists. The dropdown popup is positioned relative to the arrow.
 */
package com.cyvetec.library.ui.toolbar

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.ui.R
import com.cyvetec.library.ui.view.popwindow.EasyPopWindowView

internal class KKToolBarTitleItemView(context: Context, item: KKToolBarItem) :
    KKToolBarItemView(context, item) {

    private val titleView: TextView
    private val subTitleView: TextView

    init {
        titleView = findViewById(R.id.tv_title)
        subTitleView = findViewById(R.id.tv_sub_title)
    }

    override fun getLayoutId() = R.layout.kk_toolbar_title

    override fun applyTheme(themeMode: Int) {
        super.applyTheme(themeMode)
        // themeMode is used as a style resource id; the title colour comes from that style's
        // kkToolBarTitleColor attribute.
        val typed = context.obtainStyledAttributes(themeMode, R.styleable.KKToolBar)
        titleView.setTextColor(
            typed.getColorStateList(
                R.styleable.KKToolBar_kkToolBarTitleColor
            )
        )
        // Recycling releases the TypedArray once the colour has been read.
        typed.recycle()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        titleView.isSelected = selected
        if (selected) {
            titleView.paint.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            titleView.paint.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        updateDropView()
    }

    override fun refreshView() {
        super.refreshView()
        titleView.text = item.title
        // This needs layout params to already be MarginLayoutParams, otherwise the cast throws.
        val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
        // A null or empty subtitle both count as no subtitle.
        if (item.subtitle?.isNotEmpty() != true) {
            subTitleView.visibility = View.GONE
            // With no subtitle a larger top margin is used, 8.5dp against 1dp, which lowers the
            // single title line.
            marginLayoutParams.topMargin = ResourcesUtils.dp2px(8.5)
        } else {
            subTitleView.visibility = View.VISIBLE
            subTitleView.text = item.subtitle
            marginLayoutParams.topMargin = ResourcesUtils.dp2px(1)
        }

        updateDropView()
    }

    /**
     * 尝试显示下拉按钮
     */
    private fun updateDropView() {
        if (hasDropdown()) {
            // INVISIBLE keeps the arrow's space while unselected, so the title does not shift when
            // selection changes.
            dropView.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
        } else {
            dropView.visibility = View.GONE
        }
    }

    /**
     * 处理点击事件
     */
    fun handleClick() {
        performClick()
    }

    /**
     * 获取指示器的中心位置
     */
    val indicatorCenterX: Int
        get () {
            val location = IntArray(2)
            titleView.getLocationOnScreen(location)
            // This is the screen X of the title text's centre, which the container uses to
            // position its indicator.
            return location[0] + titleView.measuredWidth / 2
        }

    override fun showDropdownPopup(): EasyPopWindowView {
        val popWindow = buildDropdownWindow()
        // For example, with a 200px popup, a 24px arrow and 31dp equal to 62px: offset = 200 - 12
        // - 62 = 126, so the popup opens 126px left of the arrow's left edge and 5.5dp below it.
        val offset: Int = popWindow.width - dropView.measuredWidth / 2 - ResourcesUtils.dp2px(31)
        popWindow.showAsDropDown(
            dropView,
            -offset,
            ResourcesUtils.dp2px(5.5)
        )
        return popWindow
    }
}
