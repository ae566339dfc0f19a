package com.cyvetec.library.libraryrecycler.ext

import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

/**
 * The view is looked up on first access, so it must not be read before itemView holds the id.
 */
fun <T : View> RecyclerView.ViewHolder.bind(resId: Int): Lazy<T> {
    return lazy { itemView.findViewById<T>(resId)!! }
}

/**
 * Same lookup as [bind], under the name the view holders use.
 */
fun <T : View> RecyclerView.ViewHolder.bindView(resId: Int): Lazy<T> = bind(resId)

/**
 * Form taking the holder as an argument, e.g. `bindView<TextView>(this, R.id.title)`.
 */
@JvmName("bindViewOf")
fun <T : View> bindView(holder: RecyclerView.ViewHolder, resId: Int): Lazy<T> = holder.bind(resId)

/**
 * Returns an empty string for a null holder instead of throwing.
 */
fun RecyclerView.ViewHolder?.getResourceString(idRes: Int): String {
    if (this == null) {
        return ""
    }
    return itemView.context.resources.getString(idRes)
}

/**
 * Keeps the parent from intercepting touches after a press, and lets it intercept again
 * once the drag turns out to be more vertical than horizontal.
 */
fun RecyclerView?.preventParentInterceptHorizontal() {
    this?.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
        private var downX: Float = 0.toFloat()
        private var downY: Float = 0.toFloat()
        // Always returns false, so the RecyclerView and its children still receive every event.
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = e.x
                    downY = e.y
                    // Blocks parent interception from the press on, until a move proves vertical.
                    rv.parent.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    val dY = e.y - downY
                    val dX = e.x - downX
                    // Only a move that is more vertical than horizontal releases the parent; a tie
                    // keeps it blocked.
                    if (abs(dY) > abs(dX)) {
                        rv.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            return false
        }
        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    })
}
