/*
 * Extension properties for a TextView's compound drawables at index 0 to 3. On API 17 and up they
 * use the relative start/top/end/bottom slots; on older versions they use the absolute left/right
 * slots. Setting left or right reads the other three current drawables and rewrites all four with
 * intrinsic bounds. Top and bottom are read-only here.
 */
@file:JvmName("TextViewExtKt")

package com.cyvetec.utils

import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.TextView

private fun TextView.getCompoundDrawablesCompat(): Array<Drawable?> {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        compoundDrawablesRelative
    } else {
        compoundDrawables
    }
}

private fun TextView.setCompoundDrawablesCompat(
        left: Drawable?,
        top: Drawable?,
        right: Drawable?,
        bottom: Drawable?) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        // Intrinsic bounds size each drawable to its own width and height.
        setCompoundDrawablesRelativeWithIntrinsicBounds(left, top, right, bottom)
    } else {
        setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    }
}

/**
 * On API 17 and up, index 0 is the start slot, so in right-to-left layouts drawableLeft refers to
 * the drawable shown on the right.
 */
var TextView.drawableLeft: Drawable?
    get() = getCompoundDrawablesCompat()[0]
    set(drawable) = setCompoundDrawablesCompat(drawable, drawableTop, drawableRight, drawableBottom)

val TextView.drawableTop: Drawable?
    get() = getCompoundDrawablesCompat()[1]

var TextView.drawableRight: Drawable?
    get() = getCompoundDrawablesCompat()[2]
    set(drawable) = setCompoundDrawablesCompat(drawableLeft, drawableTop, drawable, drawableBottom)

val TextView.drawableBottom: Drawable?
    get() = getCompoundDrawablesCompat()[3]

/**
 * JvmName gives Java callers setLeftDrawable, which avoids a signature clash with the property
 * setter setDrawableLeft.
 */
@JvmName("setLeftDrawable")
fun TextView.setDrawableLeft(drawable: Drawable?) {
    drawableLeft = drawable
}

@JvmName("setRightDrawable")
fun TextView.setDrawableRight(drawable: Drawable?) {
    drawableRight = drawable
}
