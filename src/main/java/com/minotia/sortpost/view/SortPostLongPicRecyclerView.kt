/*
 * A RecyclerView that watches every touch for a confirmed single tap and reports it to its
 * Context, passing zero coordinates, when that Context implements OnViewTapListener.
 * dispatchTouchEvent feeds each event to the detector first and then dispatches it as usual, so
 * scrolling and child touch handling still get every event.
 */
package com.minotia.sortpost.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.github.chrisbanes.photoview.OnViewTapListener

class SortPostLongPicRecyclerView : RecyclerView{

    private val gestureDetector = GestureDetector(getContext(), object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            val listener = context as? OnViewTapListener
            listener?.onViewTap(this@SortPostLongPicRecyclerView, 0f, 0f)
            return true
        } }
    )

    constructor(context: Context, attrs: AttributeSet?):super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr:Int):super(context, attrs,defStyleAttr)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        gestureDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }
}
