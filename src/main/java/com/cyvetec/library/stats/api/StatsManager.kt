/*
 * Fans statistics calls out to every platform in its list. On first access, the object registers
 * an activity lifecycle callback and adds the platform found under the fixed id in init, if there
 * is one. Page, event, resume and pause calls are then forwarded to each listed platform in turn.
 * If no platform is found, the list stays empty and every call does nothing.
 */
package com.cyvetec.library.stats.api

import android.app.Activity
import android.content.Context

import com.cyvetec.library.base.Global
import com.cyvetec.library.base.abs.AbsActivityLifeCycleCallback

/**
 * 统计平台管理类
 */
object StatsManager {

    private val activityLifeCycleCallback = object : AbsActivityLifeCycleCallback() {
        override fun onActivityPaused(activity: Activity) {
            notifyPaused(activity)
        }

        override fun onActivityResumed(activity: Activity) {
            notifyResumed(activity)
        }
    }

    private val platforms = mutableListOf<IStatsPlatform>()

    /**
     * The property initializers above run before this block, so the callback and the list both
     * exist when registration and lookup happen.
     */
    init {
        Global.getApplication().registerActivityLifecycleCallbacks(activityLifeCycleCallback)
        StatPlatformFactory.findPlatform("umeng")?.run {
            platforms.add(this)
        }
    }

    /**
     * 进入新的页面
     */
    fun startPage(pageName: String) {
        platforms.forEach { p -> p.startPage(pageName) }
    }

    /**
     * 结束页面
     */
    fun endPage(pageName: String) {
        platforms.forEach { p -> p.endPage(pageName) }
    }

    /**
     * 上报一个事件
     * @param context 上下文
     */
    fun trackEvent(context: Context?, eventId: String, map: Map<String, String>?) {
        platforms.forEach { p -> p.trackEvent(context, eventId, map) }
    }

    private fun notifyResumed(context: Context) {
        platforms.forEach { p -> p.onActivityResumed(context) }
    }

    private fun notifyPaused(context: Context) {
        platforms.forEach { p -> p.onActivityPaused(context) }
    }
}
