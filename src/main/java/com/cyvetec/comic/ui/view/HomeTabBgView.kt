/*
 * Wraps a TabBgView and a mask view from view_home_tab_bg. It passes the tab gradient colors and
 * the background color on to the TabBgView, and lays a colored mask over it whose opacity the
 * caller sets.
 */
package com.cyvetec.comic.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.cyvetec.library.businessbase.R
import com.cyvetec.library.ui.view.BaseFrameLayout

class HomeTabBgView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseFrameLayout(context, attributeSet, defStyleAttr) {

    private val tabBg: TabBgView by lazy { findViewById<TabBgView>(R.id.tab_bg) }
    private val tabBgMask: View by lazy { findViewById<View>(R.id.tab_bg_mask) }
    /**
     * Last color passed to setBgColor. It is null until that first call.
     */
    var bgColor : Int? = null

    init {
        // The mask starts fully transparent until setTabBgMask gives it an alpha.
        tabBgMask.alpha = 0f
    }

    fun setTabBgColors(leftColorStart: Int, leftColorEnd: Int, rightColorStart: Int, rightColorEnd: Int){
        tabBg.setTabColors(leftColorStart,leftColorEnd,rightColorStart,rightColorEnd)
    }

    fun setBgColor(color: Int){
        bgColor = color
        tabBg.setViewBackgroundColor(color)
    }

    fun setTabBgMask(color: Int, alpha: Float){
        tabBgMask.setBackgroundColor(color)
        tabBgMask.alpha = alpha
    }

    override fun layoutId() = R.layout.view_home_tab_bg

    override fun findViews() {}
    override fun setAttrs(attrs: AttributeSet?) {}
}
