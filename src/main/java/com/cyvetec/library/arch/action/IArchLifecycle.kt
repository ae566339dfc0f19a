package com.cyvetec.library.arch.action

import android.view.View

/**
 * 框架生命周期接口，仅仅钩子
 */
interface IArchLifecycle {
    /**
     * On init.
     *
     * @param view the view
     */
    fun onInit(view: View)

    /**
     * On start call.
     */
    fun onStartCall()

    /**
     * On create.
     */
    fun onCreate()

    /**
     * On resume.
     */
    fun onResume()

    /**
     * On start.
     */
    fun onStart()

    /**
     * On pause.
     */
    fun onPause()

    /**
     * On idle.
     */
    fun onIdle() {}

    /**
     * 页面收到新的 Intent
     */
    fun onNewIntent() {}

    /**
     * 页面从后台回到前台
     */
    fun onRestart() {}

    /**
     * On stop.
     */
    fun onStop()

    /**
     * 子类存在多个视图，与视图循环周期关联绑定
     */
    fun onViewDestroy() {}

    /**
     * On destroy.
     */
    fun onDestroy()

    fun onLowMemory() {}

    fun destroyHolders() {}
}
