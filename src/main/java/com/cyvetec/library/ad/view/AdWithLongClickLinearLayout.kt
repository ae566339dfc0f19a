/*
 * Detects a long press on a linear layout while still passing every touch event to the normal
 * dispatch. A down event posts a runnable after the system long-press timeout. An up or cancel
 * event removes it, as does a move of more than 20 px on either axis. Detection is armed only once
 * setOnLongCLickListener is called, and the listener receives the y coordinate of the down event.
 */
package com.cyvetec.library.ad.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.LinearLayout
import com.cyvetec.library.base.utils.LogUtils
import kotlin.math.abs

class AdWithLongClickLinearLayout: LinearLayout {
    private var longPressRunnable:Runnable? = null
    private var touchSlop:Int = 0
    private var downX:Int = 0
    private var downY:Int = 0
    private var moved:Boolean = false
    /**
     * Set true only by setOnLongCLickListener, so the lateinit listener is assigned before the
     * runnable can ever be posted.
     */
    private var longClickArmed:Boolean = false

    private lateinit var onLongClickListener: OnLongCLickListener

    /**
     * The two-argument form passes 1 as defStyleAttr.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 1)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        tag = "tag_AdWithLongClickLinearLayout"
        // A fixed 20 px slop, not the value from ViewConfiguration.
        touchSlop = 20
        longPressRunnable = Runnable {
            LogUtils.trace("com.cyvetec.library.ad.helper.AdClickHelper","run onLongClick.....")
            onLongClickListener?.onLongClick(downY)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val currX = ev?.x?.toInt()
        val currY = ev?.y?.toInt()
        when(ev?.actionMasked ){
            MotionEvent.ACTION_DOWN->{
                // Stores the press point and clears moved; the runnable fires only if no up,
                // cancel or large move arrives within the long-press timeout.
                if (longClickArmed){
                    downX = currX?:0
                    downY = currY?:0
                    moved = false
                    postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout().toLong())
                }
            }
            MotionEvent.ACTION_UP->{
                if (longClickArmed){
                    removeCallbacks(longPressRunnable)
                }
            }
            MotionEvent.ACTION_CANCEL->{
                if (longClickArmed){
                    removeCallbacks(longPressRunnable)
                }
            }
            MotionEvent.ACTION_MOVE->{
                // Once a move has cancelled the press, later moves are not checked until the next
                // down.
                if(moved || !longClickArmed) return super.dispatchTouchEvent(ev)

                if(abs(downX - currX!!) > touchSlop){
                    moved = true
                    removeCallbacks(longPressRunnable)
                    return super.dispatchTouchEvent(ev)
                }
                // Example: down at y 300; a move to 315 keeps the press alive (15 px), a move to
                // 325 cancels it (25 px).
                if(abs(downY - currY!!) > touchSlop){
                    moved = true
                    removeCallbacks(longPressRunnable)
                    return super.dispatchTouchEvent(ev)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setOnLongCLickListener(onLongClickListener: OnLongCLickListener) {
        longClickArmed = true
        this.onLongClickListener = onLongClickListener
    }

    interface OnLongCLickListener {
        fun onLongClick(position: Int)
    }

    /**
     * 取消长按检测
     */
    fun removeLongPressCallback(){
        removeCallbacks(longPressRunnable)
    }

    /**
     * 禁用长按回调
     */
    fun disarmLongClick(){
        // Stops new presses from being detected, but a runnable already posted still fires unless
        // removeLongPressCallback is called.
        longClickArmed = false
    }
}
