/*
 * Draws a divider taken from the theme's listDivider attribute, or from setDrawable, under every
 * attached RecyclerView child except the last one. getItemOffsets reserves the divider's intrinsic
 * height below each item, and drawVertical paints inside that reserved strip, so both read the
 * same drawable. With no drawable, nothing is drawn and no space is reserved.
 */
package com.cyvetec.library.ui.view.feedback

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/***
 * 反馈条目菜单的分割线，画在除最后一项外每个条目的底部
 *
 */
class MenuItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val TAG ="MenuItemDecoration"
    private val ATTRS = intArrayOf(android.R.attr.listDivider)
    private val mBounds = Rect()
    private var mDivider: Drawable?

    init {
        val typedArray = context.obtainStyledAttributes(ATTRS)
        mDivider = typedArray.getDrawable(0)
        if (mDivider == null) {
            Log.w(TAG, "@android:attr/listDivider was not set in the theme used for this DividerItemDecoration. "
                    + "Please set that attribute all call setDrawable()")
        }
        // The TypedArray must be recycled once index 0 has been read.
        typedArray.recycle()
    }



    fun setDrawable(drawable: Drawable) {
        mDivider = drawable
    }

    fun getDrawable(): Drawable? = mDivider

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null || mDivider == null) {
            return
        }
        drawVertical(c, parent)
    }

    private fun drawVertical(canvas: Canvas, recyclerView: RecyclerView) {
        canvas.save()
        val left : Int
        val right : Int
        // With clipToPadding, dividers stop at the horizontal padding and the canvas is clipped to
        // the padded area; otherwise they span the full width.
        left = if (recyclerView.clipToPadding) {
            val left = recyclerView.paddingLeft
            right = recyclerView.width - recyclerView.paddingRight
            canvas.clipRect(left,
                    recyclerView.paddingTop,
                    right,
                    recyclerView.height - recyclerView.paddingBottom)
            left
        } else {
            right =recyclerView.width
            0
        }
        val childCount = recyclerView.childCount
        // Stopping at childCount-1 skips the last attached child, and with zero or one child
        // nothing is drawn.
        for (i in 0 until  childCount-1) {
            val child = recyclerView.getChildAt(i)
            recyclerView.getDecoratedBoundsWithMargins(child, mBounds)
            val bottom = mBounds.bottom + Math.round(child.translationY)
            // Example: a decorated bottom of 300, translationY 0 and intrinsic height 2 give a
            // divider from 298 to 300. Adding translationY keeps the divider with a moving child.
            val top = bottom - mDivider!!.intrinsicHeight
            mDivider!!.setBounds(left, top, right, bottom)
            mDivider!!.draw(canvas)
        }
        canvas.restore()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0)
            return
        }
        // This applies to every item, including the last, which gets the space but no divider.
        outRect.set(0, 0, 0, mDivider!!.intrinsicHeight)
    }
}
