/*
 * Collects touch input for a view. dispatchTouchEvent records the latest down and up coordinates
 * and passes every event to a GestureDetector. The detector's long-press callback fans out to the
 * registered OnLongClickCallback instances. Callbacks live in a lazily created list that register,
 * unregister and finish share.
 */
package com.cyvetec.library.base.gesture

import android.content.Context
import android.graphics.PointF
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.collection.SparseArrayCompat

/**
 *
 * Function：手势事件搜集代理实现
 *
 */
class GestureDelegate(private val context: Context) : IGestureDelegate {
    private var gestureDetector: GestureDetector? = null
    private var callbacks: MutableList<OnGestureCallback>? = null
    /**
     * Keyed by the masked action code, so only ACTION_DOWN and ACTION_UP entries can exist;
     * getTouchX and getTouchY take that action code as their index, not a pointer index.
     */
    private val touchPoints = SparseArrayCompat<PointF>()

    /**
     * Returns -1 until an event of that action has been recorded.
     */
    override fun getTouchX(index: Int): Float {
        return touchPoints.get(index)?.x ?: -1.toFloat()
    }

    override fun getTouchY(index: Int): Float {
        return touchPoints.get(index)?.y ?: -1.toFloat()
    }

    /**
     * The list is created on the first registration; a callback already present is not added
     * twice.
     */
    override fun registerGestureCallback(callback: OnGestureCallback) {
        callbacks?.let {
            if (!it.contains(callback)) {
                it.add(callback)
            }
        } ?: apply {
            callbacks = mutableListOf()
            callbacks?.add(callback)
        }
    }

    override fun unregisterGestureCallback(callback: OnGestureCallback) {
        callbacks?.let {
            it.remove(callback)
        }
    }

    init {
        gestureDetector = GestureDetector(context, object : SimpleGestureListener() {
            override fun onLongPress(event: MotionEvent) {
                notifyLongClick(event.x, event.y)
            }
        })
    }


    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            val action = event.action and MotionEvent.ACTION_MASK
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                // Reuses the stored PointF rather than allocating a new one for each event.
                this.touchPoints.get(action)?.let {
                    it.x = event.x
                    it.y = event.y
                } ?: apply {
                    this.touchPoints.put(action, PointF(event.x, event.y))
                }
            }
        }
        event?.let { this.gestureDetector?.onTouchEvent(it) }
        // Returns false whether or not the detector acted on the event.
        return false
    }

    private fun notifyLongClick(x: Float, y: Float) {
        this.callbacks?.forEach {
            // Callbacks of other OnGestureCallback subtypes are skipped.
            if (it is OnLongClickCallback) {
                it.onLongClick(x, y)
            }
        }
    }

    override fun finish() {
        // Clears the list but keeps it, so registering again still works.
        callbacks?.clear()
    }

}
