/*
 * Builds a bottom menu on top of KKHalfScreenDialog.Builder. Callers collect MenuItem objects
 * through the builder. When no content view was set, build() turns them into a vertical list of
 * 50dp rows separated by thin dividers. Each row is a ConstraintLayout holding a single-line title
 * and, when asked for, a checkbox on its right. A row click runs the item's action, between
 * TrackAspect hooks, and dismisses the dialog if the action returns true. MenuItem keeps its state
 * in mutable fields, so its with* methods chain on and change the same instance.
 */
package com.cyvetec.library.ui.halfscreen

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.cyvetec.library.base.utils.Preconditions
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.ui.R
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

import org.jetbrains.kuaikan.anko.backgroundColorResource
import org.jetbrains.kuaikan.anko.textColor

/**
 * KKBottomMenuDialog 底部菜单 Dialog
 */
object KKBottomMenuDialog {

    @JvmStatic
    fun newBuilder(context: Context?): Builder {
        Preconditions.checkArgument(context != null)
        // The !! here relies on the context being non-null, as the check above requires.
        return Builder(context!!)
    }

    fun createTextItem(title: String?): MenuItem {
        return MenuItem(title)
    }

    fun createTextItemFromRes(@StringRes titleRes: Int): MenuItem {
        // The string is resolved when the item is created, not when the dialog is built.
        return MenuItem(ResourcesUtils.getString(titleRes))
    }

    class Builder(private val context: Context) : KKHalfScreenDialog.Builder(context) {

        private val items = ArrayList<MenuItem>()
        private var backgroundColor2 = ResourcesUtils.dp2px(16)
        /**
         * Bottom menus start with the cancel button shown and close on a touch outside.
         */
        init {
            setShowCancelButton(true)
            setCanceledOnTouchOutside(true)
            setShowCancelButton(true)
        }

        /**
         * Shorthand for a text-only row: the checkbox is hidden and the wrapped click always
         * returns true, so the dialog dismisses after onClick runs.
         */
        fun addItem(text: String, onClick: (View) -> Unit): Builder {
            return addMenuItem(createTextItem(text)
                    .withCheck(false)
                    .withOnClick { it ->
                        onClick(it)
                        true
                    })
        }

        fun addMenuItem(item: MenuItem?): Builder {
            // A null item is skipped without error.
            item?.let { items.add(it) }
            return this
        }

        fun addItems(items: List<MenuItem>): Builder {
            this.items.addAll(items)
            return this
        }

        override fun build(): KKHalfScreenDialog {
            // A content view set by the caller takes precedence, and the collected items are then
            // not used.
            if (contentView == null) {
                val content = LinearLayout(context)
                content.orientation = LinearLayout.VERTICAL
                // Each row carries its own 16dp side padding, so the container padding is set to
                // zero.
                contentPadding = 0
                val count = items.size
                for (i in items.indices) {
                    val menuItem = items[i]
                    content.addView(createMenuItemView(menuItem), ViewGroup.LayoutParams.MATCH_PARENT, ResourcesUtils.dp2px(50))
                    // Dividers go only between rows. With 3 items that all show dividers, indexes
                    // 0 and 1 get one and the last row gets none.
                    if (menuItem.showDivider && i < count - 1) {
                        val divider = View(context)
                        divider.backgroundColorResource = R.color.color_EAEEF0
                        content.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, ResourcesUtils.dp2px(0.5f))
                    }
                }
                contentView = content
            }
            return super.build()
        }

        @SuppressLint("SetTextI18n")
        private fun createMenuItemView(menuItem: MenuItem): View {
            val itemView = ConstraintLayout(context)
            // 16dp left and right padding (the value is held in backgroundColor2).
            itemView.setPadding(backgroundColor2, itemView.paddingTop, backgroundColor2, itemView.paddingBottom)
            itemView.setOnClickListener { view ->
                if (TeenageAspect.isClickAllowed(view)) {
                    return@setOnClickListener
                }
                TrackAspect.onViewClickBefore(view)
                // The action's Boolean decides dismissal: true closes the dialog, false keeps it
                // open.
                if (menuItem.oClickAction(view)) {
                    dismiss()
                }
                TrackAspect.onViewClickAfter(view)
            }

            val textView = TextView(itemView.context)
            // Fixed ids 1 and 2 let the checkbox constraints refer to the title; they only need to
            // be distinct within this row.
            textView.id = 1
            textView.text = menuItem.title
            textView.textSize = 16f
            textView.textColor = menuItem.textColor
            textView.maxLines = 1
            textView.ellipsize = TextUtils.TruncateAt.END
            val textLayoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            textLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            textLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            textLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            textLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            if (menuItem.showCheckBox) {
                // Leaves 18dp between the title and the checkbox.
                textLayoutParams.rightMargin = ResourcesUtils.dp2px(18)
            }
            // With both sides anchored to the parent, a bias of 0 pins the title left and 0.5
            // centres it.
            textLayoutParams.horizontalBias = when (menuItem.gravity) {
                MenuItem.MenuTextGravity.LEFT -> 0F
                MenuItem.MenuTextGravity.CENTER -> 0.5F
            }
            // Lets a long title shrink to its constraints, so the END ellipsis applies instead of
            // the text overflowing.
            textLayoutParams.constrainedWidth = true
            itemView.addView(textView, textLayoutParams)

            if (menuItem.showCheckBox) {
                val checkBox = CheckBox(itemView.context)
                checkBox.id = 2
                checkBox.isChecked = menuItem.checked
                checkBox.isEnabled = menuItem.checkBoxEnabled
                checkBox.setButtonDrawable(R.drawable.selecter_bottom_menu_check_box)
                // The new state goes only to onCheckChanged; menuItem.checked is not written here.
                checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                    menuItem.onCheckChanged?.invoke(isChecked)
                }

                // placed right of the title text (id 1), aligned to the parent's right edge
                val layoutParams = ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.leftToRight = 1
                layoutParams.topToTop = 1
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.bottomToBottom = 1
                // A bias of 1 pushes the checkbox against the right edge, past the title.
                layoutParams.horizontalBias = 1.0F
                layoutParams.constrainedWidth = true
                itemView.addView(checkBox, layoutParams)
            }
            return itemView
        }
    }

    /**
     * Defaults give dark text, no checkbox, centred text and a divider. The default click action
     * returns true, so a click closes the dialog.
     */
    class MenuItem(
            val title: String?,
            var textColor: Int = ResourcesUtils.getColor(R.color.color_333333),
            var showCheckBox: Boolean = false,
            var checkBoxEnabled: Boolean = true,
            var checked: Boolean = false,
            var gravity: MenuTextGravity = MenuTextGravity.CENTER,
            var showDivider: Boolean = true,
            var onCheckChanged: ((Boolean) -> Unit)? = null,
            var oClickAction: (View) -> Boolean = { true }) {

        enum class MenuTextGravity {
            LEFT, CENTER
        }

        // Builds a plain centred text item with the given click action; checkBoxEnabled keeps its
        // default of true.
        constructor(title: String?, action: (View) -> Boolean) : this(title, ResourcesUtils.getColor(R.color.color_333333), false,
                checked = false, gravity = MenuTextGravity.CENTER, showDivider = true, onCheckChanged = null, oClickAction = action)

        // Resolves the string resource first, then delegates to the String constructor.
        constructor(title: Int, action: (View) -> Boolean) : this(ResourcesUtils.getString(title), action)


        fun withGravity(gravity: MenuTextGravity): MenuItem {
            this.gravity = gravity
            return this
        }

        fun withOnClick(oClickAction: (View) -> Boolean): MenuItem {
            this.oClickAction = oClickAction
            return this
        }

        // Each call overwrites all four checkbox fields, so omitted arguments fall back to their
        // defaults rather than keeping earlier values.
        fun withCheck(showCheckBox: Boolean,
                      checkBoxEnabled: Boolean = true, checked: Boolean = false,
                      onCheckChanged: ((Boolean) -> Unit)? = null): MenuItem {
            this.showCheckBox = showCheckBox
            this.checkBoxEnabled = checkBoxEnabled
            this.checked = checked
            this.onCheckChanged = onCheckChanged
            return this
        }
    }

}
