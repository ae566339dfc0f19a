/*
 * Draws a row of small dots, one per page, with the dot for the current page marked selected.
 * setPageCount rebuilds the dots inside rootLayout, and setCurrentPage moves the selection.
 * setScrollState records a state that controls whether setCurrentPage also invalidates the view.
 */
package com.cyvetec.comic.business.find.recmd2.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.cyvetec.library.businessbase.R
import com.cyvetec.library.businessbase.util.UIUtil

class CyclePageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle){
    private var rootLayout: ViewGroup? = null
    /**
     * Each dot is 7×3 dp with 4 dp gaps. For example, 3 pages give a row 7+4+7+4+7 = 29 dp wide.
     */
    private val dotSpacing = UIUtil.dpToPx(4f)
    private val dotWidth = UIUtil.dpToPx(7f)
    private val dotHeight = UIUtil.dpToPx(3f)
    private var scrollState = 0
    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.line_page_indicator_lay, this)
        rootLayout = findViewById(R.id.rootLay)
    }
    /**
     * A count of zero or less returns early and keeps the existing dots. Otherwise all old dots
     * are removed and the first new dot starts out selected.
     */
    fun setPageCount(pageCount: Int,isRound: Boolean) {
        if (pageCount <= 0) {
            return
        }
        rootLayout.let {
            it?.removeAllViews()
            for (i in 0 until pageCount) {
                val dot = View(context)
                if (isRound){
                    dot.setBackgroundResource(R.drawable.bg_line_page_indicator)
                }else{
                    dot.setBackgroundResource(R.drawable.bg_line_page_indecator_square)
                }
                if (i == 0) {
                    dot.isSelected = true
                }
                val layoutParams = LayoutParams(dotWidth, dotHeight)
                // Only dots after the first get a left gap, so the row has no leading space.
                if (i != 0) {
                    layoutParams.leftMargin = dotSpacing
                } else {
                    layoutParams.leftMargin = 0
                }
                it!!.addView(dot, layoutParams)
            }
        }
    }
    /**
     * The selection always updates, but a redraw is requested only while scrollState is 0.
     */
    fun setCurrentPage(position: Int) {
        updateSelection(position)
        // 0: idle scroll state
        if (scrollState == 0){
            invalidate()
        }
    }
    fun setScrollState(state: Int) {
        scrollState = state
    }
    /**
     * Selects only the child whose index equals position. An index outside the range deselects
     * every dot.
     */
    private fun updateSelection(position: Int) {
        rootLayout.let {
            val count = it!!.childCount
            for (i in 0 until count) {
                val v = it?.getChildAt(i)
                v?.isSelected = i == position
            }
        }
    }
}
