/*
 * Base view for one toolbar button: it inflates the subclass layout, routes taps and manages the
 * dropdown popup and its arrow. A tap on the whole view calls the item's callback with its tag,
 * while a tap on the arrow runs togglePopup. That shows a list built from item.dropItems or, when
 * there are none, lets item.dropListener fill a popup after a post. The expanded flag and the
 * arrow rotation are reset by the dismiss handler installed in setupPopupWindow. refreshView runs
 * on attach and on later item changes.
 */
package com.cyvetec.library.ui.toolbar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.ui.R
import com.cyvetec.library.ui.view.popwindow.EasyPopWindowView
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * 基础ActionView
 */
@SuppressLint("ViewConstructor")
internal abstract class KKToolBarItemView(context: Context, item: KKToolBarItem) :
    ConstraintLayout(context, null), ThemeApplyable {
    /**
     * This is called from the base init before subclass fields exist, so implementations must
     * return a value that does not depend on subclass state.
     */
    abstract fun getLayoutId(): Int

    /**
     * Drop菜单
     */
    protected val dropView: ImageView
    private var attached = false

    init {
        View.inflate(context, getLayoutId(), this)
        dropView = findViewById(R.id.iv_dropdown)
        setOnClickListener {
            if (TeenageAspect.isClickAllowed(it)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(it)
            togglePopup()
            TrackAspect.onViewClickAfter(it)
        }
        // 替换上面的监听，点击时回调item
        setOnClickListener {
            // When TeenageAspect.isClickAllowed returns true, the tap is dropped; otherwise
            // tracking calls bracket the action. this.item is read at tap time, so an item
            // assigned later is used.
            if (TeenageAspect.isClickAllowed(it)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(it)
            this.item.clickCallback?.invoke(this.item.tag)
            TrackAspect.onViewClickAfter(it)
        }
        // Only the arrow opens the dropdown.
        dropView.setOnClickListener {
            if (TeenageAspect.isClickAllowed(it)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(it)
            togglePopup()
            TrackAspect.onViewClickAfter(it)
        }
    }

    private var expanded = false

    /**
     * 弹出下拉框
     */
    protected fun togglePopup() {
        // Returns early when there is nothing to show or a popup is already open.
        if ((item.dropItems.isNullOrEmpty() && item.dropListener == null)
            || expanded
        ) {
            return
        }
        if (item.dropItems.isNotEmpty()) {
            // If this returns null, the method exits before expanded is set. Otherwise the
            // listener is told about the shown popup with a null anchor.
            val dropView = showDropdownPopup()
            if (dropView != null) {
                item.dropListener?.onDrop(item.tag, dropView, null)
            } else {
                return
            }
        } else if (item.dropListener != null) {
            if (ActivityUtils.isContextDestroyed(context)) {
                return
            }
            val anchorView = FrameLayout(context)
            // expanded is already true before this posted block runs, so repeated taps in between
            // are ignored.
            post {
                val popupWindowView = EasyPopWindowView(context)
                val view = item.dropListener!!.onDrop(item.tag, popupWindowView, anchorView)
                // A false result from onDrop means there is nothing to show, so the state and
                // arrow are reset without showing anything.
                if (!view) {
                    expanded = false
                    dropView.animate().rotation(360f).start()
                    return@post
                }
                // Measured to the exact screen width and at most the screen height;
                // setupPopupWindow sizes the popup from these measurements.
                anchorView.measure(
                    MeasureSpec.makeMeasureSpec(
                        ScreenUtils.getScreenWidth(context),
                        MeasureSpec.EXACTLY
                    ),
                    MeasureSpec.makeMeasureSpec(
                        ScreenUtils.getScreenHeight(context),
                        MeasureSpec.AT_MOST
                    )
                )
                setupPopupWindow(popupWindowView, anchorView)
                popupWindowView.showAtLocation(this, Gravity.TOP or Gravity.LEFT, 0, KKToolBar.getHeight())
            }
        }
        expanded = true
        // Rotation starts again from 0 because a dismissal leaves it at 360, so each opening
        // animates from 0 to 180.
        dropView.rotation = 0f
        dropView.animate().rotation(180f).start()
    }

    /**
     * 显示下拉框
     */
    protected abstract fun showDropdownPopup(): EasyPopWindowView?

    /**
     * @return 当前Item是否有下拉菜单
     */
    protected fun hasDropdown() = item.dropListener != null || item.dropItems.isNotEmpty()

    /**
     * 构建下拉菜单Window
     */
    protected fun buildDropdownWindow(): EasyPopWindowView {
        val popupWindowView = EasyPopWindowView(context)
        val dividers = mutableListOf<View>()
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.kk_toolbar_dropdown_window, null) as LinearLayout
        item.dropItems.forEachIndexed { index, dropItem ->
            if (contentView.childCount > 0) {
                val divider = View(context)
                divider.background = ColorDrawable(0x7FE6E6E6)
                dividers.add(divider)
                // Zero width keeps dividers out of the width measurement; they are stretched once
                // the entries have been measured.
                contentView.addView(divider, LinearLayout.LayoutParams(0, 1))
            }
            LayoutInflater.from(context)
                .inflate(R.layout.kk_toolbar_dropdown_item, contentView, false)
                .let {
                    val tv = it as TextView
                    tv.text = dropItem.title
                    contentView.addView(tv)
                    tv.setOnClickListener { v ->
                        if (TeenageAspect.isClickAllowed(v)) {
                            return@setOnClickListener
                        }
                        TrackAspect.onViewClickBefore(v)
                        // The entry's position in dropItems is passed on. Dismissing fires the
                        // handler that clears expanded.
                        dropItem.clickListener?.onItemClick(dropItem, index)
                        popupWindowView.dismiss()
                        TrackAspect.onViewClickAfter(v)
                    }
                }
        }
        // This needs at least one child; togglePopup only reaches here when dropItems is not
        // empty.
        contentView.getChildAt(0).isSelected = true
        val width = MeasureSpec.makeMeasureSpec(
            ScreenUtils.getScreenWidth(context),
            MeasureSpec.AT_MOST
        )
        contentView.measure(
            width,
            MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(context), MeasureSpec.AT_MOST)
        )
        setupPopupWindow(popupWindowView, contentView)
        // For example, if the widest entry measures 240px, every divider is set to 240px wide.
        dividers.forEach {
            it.layoutParams.width = contentView.measuredWidth
        }
        return popupWindowView
    }

    /**
     * 初始化Popup
     */
    private fun setupPopupWindow(popupWindowView: EasyPopWindowView, contentView: View) {
        popupWindowView.setWidth(contentView.measuredWidth)
            .setHeight(contentView.measuredHeight)
            .setContentView(contentView)
            .setFocusAndOutsideEnable(true)
            .setAnimationStyle(R.style.KKToolbarDropAnim)
        // Any existing dismiss listener is kept and called after the reset, so the caller's own
        // handler still runs.
        val dismissListener = popupWindowView.onDismissListener
        popupWindowView.setOnDismissListener {
            // A rotation of 360 looks the same as 0, so the arrow returns to its starting look.
            dropView.animate().rotation(360f).start()
            expanded = false
            dismissListener?.onDismiss()
        }
        popupWindowView.createPopup()
    }

    @CallSuper
    open fun refreshView() {
        dropView.visibility = if (hasDropdown()) View.VISIBLE else View.GONE
    }

    var item: KKToolBarItem = item
        set(value) {
            field = value
            if (attached) {
                refreshView()
            }
        }

    @CallSuper
    override fun applyTheme(styleRes: Int) {
        context.obtainStyledAttributes(styleRes, R.styleable.KKToolBar).run {
            // If the style has no dropdown drawable, the arrow image is set to null.
            dropView.setImageDrawable(getDrawable(R.styleable.KKToolBar_kkToolBarDropdownDrawable))
            recycle()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        refreshView()
    }
}
