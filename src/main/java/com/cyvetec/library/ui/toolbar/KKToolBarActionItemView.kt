/*
 * Renders one toolbar item as text, a drawable, a resolved icon or a hosted custom view, showing
 * exactly one of them, and opens its dropdown list below the text. applyTheme stores the style
 * before refreshing, so resolveIcon can turn an IconType value into a drawable through
 * KKToolBarConfig.IconMap. Until a theme is applied, such values resolve to 0 and no icon is
 * chosen.
 */
package com.cyvetec.library.ui.toolbar

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.ui.R

/**
 * 文本、图标或自定义View的ActionView
 */
@SuppressLint("ViewConstructor")
internal open class KKToolBarActionItemView(context: Context, item: KKToolBarItem) :
    KKToolBarItemView(context, item) {
    override fun getLayoutId() = R.layout.kk_toolbar_action_item

    /**
     * These lookups work because the base class init has already inflated getLayoutId() before
     * this subclass's initializers run.
     */
    private val textView = findViewById<TextView>(R.id.tv_text)
    private val iconView = findViewById<ImageView>(R.id.iv_image)
    private val customView = findViewById<FrameLayout>(R.id.custom_view)
    /**
     * The value -1 means no theme has been applied yet.
     */
    private var themeStyleRes = -1
    override fun applyTheme(styleRes: Int) {
        themeStyleRes = styleRes
        super.applyTheme(styleRes)
        // If the style lacks the text color attribute, the color is 0, which makes the text fully
        // transparent.
        context.obtainStyledAttributes(styleRes, R.styleable.KKToolBar).run {
            textView.setTextColor(getColor(R.styleable.KKToolBar_kkToolBarTextColor, 0))
            recycle()
        }
        refreshView()
    }

    override fun refreshView() {
        super.refreshView()
        // Checked in order: a non-empty title, then a drawable, then a resolvable iconRes, then a
        // custom view. If none matches, every visibility stays as it was.
        when {
            !item.title.isNullOrEmpty() -> {
                textView.visibility = View.VISIBLE
                textView.text = item.title!!
                iconView.visibility = View.GONE
                customView.visibility = View.GONE
            }
            item.icon != null -> {
                iconView.setImageDrawable(item.icon)
                iconView.visibility = View.VISIBLE
                textView.visibility = View.GONE
                customView.visibility = View.GONE
            }
            resolveIcon(item.iconRes) != 0 -> {
                iconView.setImageResource(resolveIcon(item.iconRes))
                iconView.visibility = View.VISIBLE
                textView.visibility = View.GONE
                customView.visibility = View.GONE
            }
            item.customView != null -> {
                customView.visibility = View.VISIBLE
                // Clearing first means a repeated refresh removes the same view before adding it
                // again, so the container holds only the current item's view.
                customView.removeAllViews()
                customView.addView(item.customView)
                iconView.visibility = View.GONE
                textView.visibility = View.GONE
            }
        }
    }

    override fun showDropdownPopup() =
        buildDropdownWindow().apply {
            // The x offset shifts the popup left. For example, with width 300px, a 100px-wide text
            // and 31dp equal to 93px, the offset is -(300 - 50 - 93) = -157px. The popup is also
            // moved 3dp down.
            showAsDropDown(
                textView,
                -(width - (textView.measuredWidth / 2) - ResourcesUtils.dpToPx(31)),
                ResourcesUtils.dpToPx(3)
            )
        }

    /**
     * 非资源id的图标类型按当前主题转换为图标资源
     */
    @DrawableRes
    private fun resolveIcon(@DrawableRes iconRes: Int): Int {
        var iconResId = iconRes
        // Infix calls evaluate left to right, so the id is masked to its top byte, shifted down
        // and compared with 0x7f. Ids with that top byte are returned unchanged. Any other value,
        // including 0, is looked up as an IconType; for example, 1 under KKToolBar_White gives
        // ic_kk_toolbar_more_dark.
        if (iconResId and 0xFF000000.toInt() shr 24 != 0x7f) {
            iconResId =
                if (themeStyleRes == -1) 0 else KKToolBarConfig.IconMap.getIcon(
                    themeStyleRes,
                    iconResId
                )
        }
        return iconResId
    }
}
