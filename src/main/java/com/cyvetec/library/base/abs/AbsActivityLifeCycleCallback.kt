/*
 * Gives every Application.ActivityLifecycleCallbacks method an empty body, so a subclass overrides
 * only the events it needs. It also adds three open hooks for restart, finish and new intent. The
 * platform interface does not declare these hooks, so the framework never calls them on its own.
 */
package com.cyvetec.library.base.abs

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle

/**
 *
 * ActivityLifeCycleCallbacks抽象类
 *
 */
open class AbsActivityLifeCycleCallback : Application.ActivityLifecycleCallbacks {

    override fun onActivityPaused(activity: Activity) {
        //当前Activity失去焦点
    }

    override fun onActivityStarted(activity: Activity) {
        //当前Activity可见不可交互，和onStop相对
    }

    override fun onActivityDestroyed(activity: Activity) {
        //当前Activity销毁
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        //保存状态
    }

    override fun onActivityStopped(activity: Activity) {
        //当前Activity不可见，和onStart相对
    }

    /**
     * savedInstanceState is null on a first launch and non-null when the activity is recreated
     * from saved state.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        //当前Activity已经被创建
    }

    override fun onActivityResumed(activity: Activity) {
        //当前Activity重新获得焦点，和onPause相对
    }


    /**
     * 当前Activity被重新启动，和onFinish相对
     *
     * @param activity
     */
    open fun onActivityRestarted(activity: Activity){}

    /**
     * 当前Activity结束，和onRestart相对
     *
     * @param activity
     */
    open fun onActivityFinished(activity: Activity){}

    /**
     * 当前Activity新的Intent进入
     *
     * @param activity
     */
    open fun onNewIntent(activity: Activity, intent: Intent){}
}
