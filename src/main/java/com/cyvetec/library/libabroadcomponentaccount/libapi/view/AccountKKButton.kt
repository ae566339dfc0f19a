/*
 * A rounded account button that keeps its own enabled flag instead of using the View enabled
 * state. Every click reaches the listener, but the click callback runs only while setEnabledStyle
 * has set the flag. setDisabledStyle clears the flag and greys the button, and construction starts
 * in the disabled style.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.cyvetec.library.ui.view.KKLayoutButton
import com.scwang.smartrefresh.layout.util.DensityUtil

class AccountKKButton @JvmOverloads constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    KKLayoutButton(context, attrs, defStyleAttr) {
    var click: (() -> Unit)? = null

    private var enabledFlag: Boolean = false
    private val yellowColor: Int = Color.parseColor("#FFE120")
    private val darkTextColor: Int = Color.parseColor("#222222")
    private val lightGreyColor: Int = Color.parseColor("#F5F5F5")
    private val translucentDarkColor: Int = Color.parseColor("#80222222")

    init {
        // Clicks are still delivered while the button is styled disabled, so this flag check is
        // what suppresses the callback.
        setOnClickListener {
            if (isEnabledFlag()) {
                click?.invoke()
            }
        }
        setRadius(DensityUtil.dp2px(22.0f))
        setDisabledStyle()
    }

    fun isEnabledFlag(): Boolean {
        return enabledFlag
    }

    fun setEnabledStyle() {
        enabledFlag = true
        // Passing the same color for every state argument keeps the background the same whatever
        // the button state is.
        setStateBackgroundColor(
            yellowColor,
            yellowColor,
            yellowColor,
            yellowColor
        )
        setTextColor(darkTextColor)
        invalidate()
    }

    fun setDisabledStyle() {
        enabledFlag = false
        setStateBackgroundColor(
            lightGreyColor,
            lightGreyColor,
            lightGreyColor,
            lightGreyColor
        )
        setTextColor(translucentDarkColor)
        invalidate()
    }

}
