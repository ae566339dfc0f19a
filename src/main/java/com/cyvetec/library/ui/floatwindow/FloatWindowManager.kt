/*
 * Keeps a process-wide list of floating views and adds them to or removes them from the window
 * manager, which is looked up lazily from the global context. On first use the object registers
 * for app visibility changes. Going to the background detaches every attached view but keeps it
 * listed. Returning to the foreground re-adds each listed view that is not attached, using its
 * current layout params.
 */
package com.cyvetec.library.ui.floatwindow

import android.content.Context
import android.os.Build
import android.view.View
import android.view.WindowManager

import com.cyvetec.library.base.Global
import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.ui.floatwindow.style.FloatWindowStyle

import java.util.concurrent.CopyOnWriteArrayList

/**
 * the manager of float view
 *
 */
object FloatWindowManager : ActivityRecordMgr.AppVisibleChangeListener {

    private val windowManagerLazy: Lazy<WindowManager?> = lazy {
        Global.getContext().getSystemService(Context.WINDOW_SERVICE) as? WindowManager
    }
    /**
     * Copy-on-write list, so the loops in removeAllViews and recoverAllViews walk a snapshot even
     * if views are added or removed meanwhile.
     */
    private val floatViews = CopyOnWriteArrayList<View>()

    /**
     * 注册一个观察者监听app前后台切换
     */
    init {
        ActivityRecordMgr.getInstance().registerAppVisibleChangeListener(this)
    }

    /**
     * At most one view per concrete class is kept: if any listed view has the same class, the
     * inline forEach returns false from addView before the window is touched. The view is listed
     * only after windowManager.addView succeeds; an exception is reported and leaves result false.
     */
    fun addView(view: View, layoutParams: WindowManager.LayoutParams): Boolean {
        var result = false
        view.javaClass.run {
            floatViews.forEach {
                if (it.javaClass == this) {
                    return false
                }
            }
        }
        try {
            windowManager?.let {
                windowManager?.addView(view, layoutParams)
                floatViews.add(view)
                result = true
            }
        } catch (e: Exception) {
            ErrorReporter.getInstance().report(e)
        }
        LogUtils.trace("FloatWindowManager", "add view -> ${view.javaClass}, result is -> $result")
        return result
    }

    fun addViewWithStyle(
        view: View,
        layoutParams: WindowManager.LayoutParams,
        style:FloatWindowStyle
    ): Boolean {
        return addView(
            view,
            FloatWindowStyleUtil.applyStyle(view.context, layoutParams, style)
            )
    }
    fun removeView(view: View) {
        // On KITKAT and later a view not attached to a window is only dropped from floatViews.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
            && !view.isAttachedToWindow
        ) {
            floatViews.remove(view)
            return
        }
        windowManager?.removeViewImmediate(view)
        floatViews.remove(view)
    }
    /**
     * Views stay in floatViews here, so recoverAllViews can add them back later.
     */
    fun removeAllViews() {
        floatViews.forEach {
            ///如果view不是已经添加到window上的
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && !it.isAttachedToWindow
            ) {
                return@forEach
            }
            windowManager?.removeViewImmediate(it)
        }
    }

    fun recoverAllViews() {
        // Below KITKAT attachment is not checked, so no view is re-added there.
        floatViews.forEach {
            ///如果view已经添加到window上
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                || it.isAttachedToWindow
            ) {
                return@forEach
            }
            windowManager?.addView(it, it.layoutParams)
        }
    }

    private fun getViewCount() : Int{
       return floatViews.size
    }

    private val windowManager: WindowManager?
        get() = windowManagerLazy.value


   override fun onInForeground() {
        recoverAllViews()
        LogUtils.trace("FloatWindowManager","recoverAllViewWhenInForeground, view level : ${getViewCount()}")
    }

    override fun onInBackground() {
        removeAllViews()
        LogUtils.trace("FloatWindowManager","removeAllViewWhenInBackGround, view level : ${getViewCount()}")
    }
}
