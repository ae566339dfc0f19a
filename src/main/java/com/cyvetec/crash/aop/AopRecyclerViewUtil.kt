package com.cyvetec.crash.aop

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.recyclerview.widget.RecyclerView

/**
 * Guards RecyclerView callbacks: a list whose adapter is gone or whose activity is finishing no
 * longer takes work. The other names are the same check under the names part of the code uses.
 */
object AopRecyclerViewUtil {

    @JvmStatic
    fun isValid(recyclerView: RecyclerView?): Boolean {
        recyclerView ?: return false
        if (recyclerView.adapter == null) {
            return false
        }
        // If no Activity is found in the context chain, the list counts as valid as long as it has
        // an adapter.
        val activity = findActivity(recyclerView.context) ?: return true
        return !activity.isFinishing && !activity.isDestroyed
    }

    private fun findActivity(context: Context?): Activity? {
        var ctx = context
        // Unwraps ContextWrapper layers until an Activity appears. A context that is not a wrapper
        // ends the search with null.
        while (ctx is ContextWrapper) {
            if (ctx is Activity) {
                return ctx
            }
            ctx = ctx.baseContext
        }
        return null
    }
}
