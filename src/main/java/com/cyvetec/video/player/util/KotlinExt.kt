/*
 * Converts dp values to pixels and sets view visibility. The Int overloads widen to Float and call
 * the Float version, and the overload without a context uses the application context.
 */
package com.cyvetec.video.player.util

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.View
import com.cyvetec.library.base.BaseApplication

/**
 * dp转px
 */
public fun dpToPx(dpValue: Int) = dpToPx(dpValue, BaseApplication.getAppContext())

public fun dpToPx(dpValue: Int, context: Context?): Int = dpToPx(dpValue.toFloat(), context)

fun dpToPx(dp: Float, context: Context?): Int {
    val resources: Resources? = context?.resources
    val displayMetrics: DisplayMetrics? = resources?.displayMetrics
    val density: Float
    // If the context, resources or display metrics are missing, a density of 2 is assumed.
    if (context == null || resources == null || displayMetrics == null)
        density = 2f
    else
        density = displayMetrics.density
    // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 2.75 gives 8.25 +
    // 0.5 = 8.75, which becomes 8.
    return (dp * density + 0.5f).toInt()
}

internal fun View.beGone() {
    this.visibility = View.GONE
}


internal fun View.beVisible() {
    this.visibility = View.VISIBLE
}

internal fun View.beInvisible() {
    this.visibility = View.INVISIBLE
}
