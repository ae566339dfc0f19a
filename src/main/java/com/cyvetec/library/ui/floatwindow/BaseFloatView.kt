/*
 * Base for views shown as floating windows. Each constructor fetches the WindowManager and routes
 * every touch to a TouchProxy, which calls back onDown, onMove and onUp. show styles the given or
 * default layout params with currentViewStyle and hands the view to FloatWindowManager, and
 * dismiss removes it there. Dragging shifts the window's own layout params by each move delta.
 */
package com.cyvetec.library.ui.floatwindow

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import com.cyvetec.library.ui.floatwindow.style.FloatWindowStyle
import com.cyvetec.library.ui.view.BaseFrameLayout

/**
 * the base float view
 *
 */
abstract class BaseFloatView : BaseFrameLayout, TouchProxy.OnTouchEventListener {

    /**
     * Subclasses override this to pick the style applied in show; COMMON sets the window type,
     * top-start gravity and flags.
     */
    open fun currentViewStyle(): FloatWindowStyle = FloatWindowStyle.COMMON

    private var windowManager: WindowManager? = null
    private lateinit var touchProxy: TouchProxy

    private val mWmParams: WindowManager.LayoutParams?
        get() = layoutParams as? WindowManager.LayoutParams

    constructor(context: Context) : super(context) {
        initFloatView()
    }

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        initFloatView()
    }

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1)
            : super(context, attrs, defStyleAttr) {
        initFloatView()
    }

    private fun initFloatView() {
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        touchProxy = TouchProxy(this)
        setOnTouchListener(object : OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                return touchProxy.onTouch(view, event)
            }
        })
    }

    override fun onMove(x: Int, y: Int, dx: Int, dy: Int) {
        // Under the top-start gravity that COMMON sets, x and y are offsets from the top-left, so
        // dx=5 and dy=-3 move the window 5 right and 3 up. The params object is changed in place
        // and then passed back.
        windowManager?.updateViewLayout(this, mWmParams?.apply {
            this.x += dx
            this.y += dy
        })
    }

    fun show(params: WindowManager.LayoutParams?) {
        // Without params the window wraps its content, and the style is then applied onto this
        // same object.
        val layoutParams = params ?: WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        FloatWindowManager.addView(
            this, FloatWindowStyleUtil.applyStyle(context, layoutParams, currentViewStyle())
        )
    }

    fun dismiss() {
        FloatWindowManager.removeView(this)
    }

    override fun onDown(x: Int, y: Int) {
    }

    override fun onUp(x: Int, y: Int) {
    }
}
