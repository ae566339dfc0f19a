/*
 * Base activity that routes touch input through a gesture delegate and a swipe detector, and
 * reports restart, new-intent and finish events to ActivityLifecycleRegistry. The delegate exists
 * only from onCreate on; before that, the touch getters return -1 and the register calls do
 * nothing. A recognised back gesture finishes the activity, while onGestureNext does nothing here.
 */
package com.cyvetec.library.base

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent

import com.cyvetec.library.base.gesture.GestureDelegate
import com.cyvetec.library.base.gesture.IGestureDelegate
import com.cyvetec.library.base.gesture.OnGestureCallback
import com.cyvetec.library.base.gesture.SwipeBackGestureDetector
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

open class GlobalBaseActivity : RxAppCompatActivity(),
    IGestureDelegate,
    SwipeBackGestureDetector.GestureListener {
    private var mGestureDelegate: IGestureDelegate? = null
    private val mSwipeBackGestureDetector = SwipeBackGestureDetector(this)
    /**
     * Subclasses override this or isSwipeForwardEnable to let touches reach the swipe detector at
     * all, so setSwipeBackEnable alone has no visible effect while both return false.
     */
    protected open fun isSwipeBackEnable(): Boolean {
        return false
    }

    protected open fun isSwipeForwardEnable(): Boolean {
        return false
    }

    open fun setSwipeBackEnable(enable: Boolean) {
        mSwipeBackGestureDetector!!.setEdgeSwipeEnabled(enable)
    }

    open fun setSwipeForwardEnable(enable: Boolean) {
        mSwipeBackGestureDetector!!.setFullSwipeEnabled(enable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mGestureDelegate =
            GestureDelegate(this)
    }

    override fun finish() {
        if (mGestureDelegate != null) {
            mGestureDelegate!!.finish()
        }
        super.finish()
        // Reported after super.finish so that the registry's finish callbacks see an activity
        // already marked as finishing.
        ActivityLifecycleRegistry.onActivityFinished(this)
    }

    override fun getTouchX(index: Int): Float {
        return if (mGestureDelegate != null) {
            mGestureDelegate!!.getTouchX(index)
        } else {
            -1f
        }
    }

    override fun getTouchY(index: Int): Float {
        return if (mGestureDelegate != null) {
            mGestureDelegate!!.getTouchY(index)
        } else {
            -1f
        }
    }

    override fun registerGestureCallback(callback: OnGestureCallback) {
        if (mGestureDelegate != null) {
            mGestureDelegate!!.registerGestureCallback(callback)
        }
    }

    override fun unregisterGestureCallback(callback: OnGestureCallback) {
        if (mGestureDelegate != null) {
            mGestureDelegate!!.unregisterGestureCallback(callback)
        }
    }

    override fun dispatchTouchEvent(e: MotionEvent?): Boolean {
        if (e != null) {
            if (isSwipeBackEnable() || isSwipeForwardEnable()) {
                // The detector sees every event before the delegate, including events that the
                // delegate then consumes.
                mSwipeBackGestureDetector!!.onTouchEvent(e)
            }
            if (mGestureDelegate != null && mGestureDelegate!!.dispatchTouchEvent(
                    e
                )
            ) {
                // A consumed event skips super, so the window's views never receive it.
                return true
            }
        }
        return super.dispatchTouchEvent(e)
    }

    override fun onGestureBack(mVertical: Boolean) {
        finish()
    }

    override fun onGestureNext() {}
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Null intents are not forwarded.
        if (intent != null) ActivityLifecycleRegistry.onNewIntent(
            this,
            intent
        )
    }

    override fun onRestart() {
        super.onRestart()
        ActivityLifecycleRegistry.onActivityRestarted(this)
    }
}
