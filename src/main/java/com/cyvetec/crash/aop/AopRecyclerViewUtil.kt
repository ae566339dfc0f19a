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
        val activity = findActivity(recyclerView.context) ?: return true
        return !activity.isFinishing && !activity.isDestroyed
    }

    @JvmStatic
    fun isRecyclerViewValid(recyclerView: RecyclerView?) = isValid(recyclerView)

    @JvmStatic
    fun checkRecyclerView(recyclerView: RecyclerView?) = isValid(recyclerView)

    @JvmStatic
    fun check(recyclerView: RecyclerView?) = isValid(recyclerView)

    @JvmStatic
    fun checkValid(recyclerView: RecyclerView?) = isValid(recyclerView)

    @JvmStatic
    fun aopRecycleView(recyclerView: RecyclerView?) = isValid(recyclerView)

    @JvmStatic
    fun isScrollAllowed(recyclerView: RecyclerView?) = isValid(recyclerView)

    @JvmStatic
    fun isSafe(recyclerView: RecyclerView?) = isValid(recyclerView)

    @JvmStatic
    fun canInitialVsync(recyclerView: RecyclerView?) = isValid(recyclerView)

    @JvmStatic
    fun a(recyclerView: RecyclerView?) = isValid(recyclerView)

    private fun findActivity(context: Context?): Activity? {
        var ctx = context
        while (ctx is ContextWrapper) {
            if (ctx is Activity) {
                return ctx
            }
            ctx = ctx.baseContext
        }
        return null
    }
}
