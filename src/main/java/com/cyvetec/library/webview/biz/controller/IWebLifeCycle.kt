package com.cyvetec.library.webview.biz.controller

/**
 * Both page events and Android callbacks arrive through this one interface.
 */
interface IWebLifeCycle {

    /**
     * 生命周期统一入口
     */
    fun onLifeCycleEvent(event: PageLifeCycleEventType)

    /**
     * 页面创建
     */
    fun onCreate()

    /**
     * url加载成功前
     */
    fun onUrlLoading(url: String)

    /**
     * 页面展示
     */
    fun onShow()

    /**
     * 页面离开
     */
    fun onHide()

    /**
     * 视图销毁
     */
    fun onDestroy()

    /**
     * Android生命周期 - onpause
     */
    fun onPause()

    /**
     * url加载结束时
     */
    fun onUrlLoaded(url: String)

    /**
     * Android 生命周期 - onResume
     */
    fun onResume()
}
