/*
 * Tracks whether the app is in the foreground by counting activities that have started but not yet
 * stopped, and notifies listeners at each transition. Once init(app) has registered it, the start
 * that lifts count from 0 to 1 reports foreground, and the stop that drops count back to 0 reports
 * background. For example: A starts (1, foreground, cold), B starts (2), A stops (1), B stops (0,
 * background), then A starts again (1, foreground, not cold).
 */
package com.cyvetec.library.tracker

import android.app.Activity
import android.app.Application

import com.cyvetec.library.base.abs.AbsActivityLifeCycleCallback
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.tracker.listener.AppStateChangeListener

/**
 * App前后台状态管理者
 */
object AppStateManager : AbsActivityLifeCycleCallback() {

    var TAG = AppStateManager::class.java.simpleName

    var listeners = mutableListOf<AppStateChangeListener>()
    /**
     * Set to false after the first foreground notification, so every later return to the
     * foreground is reported as not cold.
     */
    var isColdStart = true

    // 统计当前处于可见状态的activity数量
    var count = 0

    /**
     * 初始化
     */
    fun init(app: Application) {
        app.registerActivityLifecycleCallbacks(this)
    }

    /**
     * 添加前后台状态变化监听者
     */
    fun addListener(listener: AppStateChangeListener?) {
        // Duplicates are kept, so a listener added twice is notified twice and needs two removals.
        if (listener == null) {
            return
        }

        listeners.add(listener)
    }

    /**
     * 移除前后台状态变化监听者
     */
    fun removeListener(listener: AppStateChangeListener?) {
        if (listener == null) {
            return
        }
        listeners.remove(listener)
    }

    override fun onActivityStarted(activity: Activity) {
        count++
        if (count == 1) {
            if (LogUtils.isEnabled) {
                LogUtils.trace(TAG, "onInForeground  isColdStart : $isColdStart")
            }
            notifyInForeground(isColdStart)
            isColdStart = false
        }
    }

    override fun onActivityStopped(activity: Activity) {
        count--
        if (count == 0) {
            if (LogUtils.isEnabled) {
                LogUtils.trace(TAG, "onInBackground")
            }
            notifyInBackground()
        }
    }

    /**
     * 处于前台状态
     * @param isColdStart 是否是冷启动
     */
    private fun notifyInForeground(isColdStart: Boolean) {
        listeners.forEach { listener -> listener.onInForeground(isColdStart) }
    }

    /**
     * 处于后台状态
     */
    private fun notifyInBackground() {
        listeners.forEach { listener -> listener.onInBackground() }
    }
}
