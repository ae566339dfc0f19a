/*
 * Hosts one KKSwitchDragView, created and added as a child during construction, and forwards color
 * and tip text to it. It also keeps a status listener set by callers.
 */
package com.cyvetec.comic.ui.view.swithview

import android.content.Context
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.widget.FrameLayout

class KKSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    private var dragView: KKSwitchDragView? = KKSwitchDragView(context).also { addView(it) }
    private var statusListener: ISwitchDragStatusListener? = null

    private var paint = Paint()
    private var point = PointF()
    fun setBackGround(color: Int) {
        // The color reaches the drag view's shared paint, so it affects all switch views.
        dragView!!.setPaintColor(color)
    }

    fun setTip(tip: String) {
        if(null != dragView) {
            dragView!!.setTip(tip)
        }
    }

    fun setOnStatusChangeListener(listener: ISwitchDragStatusListener) {
        statusListener = listener
    }

    companion object {}
}
