/*
 * Describes a view that lets framework lifecycle hooks register and unregister, exposes its UI
 * context as an Activity, and may offer a page state switcher.
 */
package com.cyvetec.library.arch.action

import android.app.Activity
import com.cyvetec.library.base.ui.UIContext

/**
 * 描述：具有Arch相关的View
 */
interface BaseArchView {
    /**
     * 注册生命周期回调
     */
    fun registerArchLifeCycle(lifecycle: IArchLifecycle)

    /**
     * 取消注册生命周期回调
     */
    fun unregisterArchLifeCycle(lifecycle: IArchLifecycle)

    fun uiContext(): UIContext<Activity>

    /**
     * 获取缺省页面状态切换器
     */
    fun getPageStateSwitcher(): IBasePageStateSwitcher?
}
