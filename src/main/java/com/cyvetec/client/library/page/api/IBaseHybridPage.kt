/*
 * Declares what a hybrid page offers to its controller and to JS actions: access to the WebView,
 * its container, the ActionBar and page views, and control over navigation, refresh and page
 * state. Lifecycle events pushed in through dispatchLifeCycleEvent decide what getLifecycleState,
 * isWebReady and isPageActive report. postAction schedules runnables according to that same
 * lifecycle position. HybridPagePresenter forwards every one of these methods to a page instance
 * by delegation.
 */
package com.cyvetec.client.library.page.api

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.cyvetec.library.arch.action.LifecycleState
import com.cyvetec.library.businessbase.ui.view.ActionBar
import com.cyvetec.library.webview.biz.controller.PageLifeCycleEventType
import com.cyvetec.library.webview.model.HybridParam
import com.library.hybrid.sdk.webview.IWebView
import org.json.JSONObject

/**
 * Hybrid页面对外提供统一能力的接口
 */
interface IBaseHybridPage{

    /**
     * 获取此Page对应的WebView的容器
     */
    fun getContentContainer(): ViewGroup

    /**
     * 获取ActionBar
     */
    fun getActionBar(): ActionBar?

    /**
     * 修改Page的导航能力，此时会修改ActionBar以支持导航能力
     */
    fun setNavigationEnabled(enabled: Boolean)

    /**
     * 返回当前的页面所对应的生命周期的状态
     */
    fun getLifecycleState(): LifecycleState

    /**
     * 修改Page当前的状态
     * @param state 页面状态
     */
    fun setPageState(state: Int)

    /**
     * 设置页面刷新的能力
     */
    fun setRefreshEnabled(enabled: Boolean)

    /**
     * 页面刷新的方法
     */
    fun refreshPage()

    /**
     * 获取Hybrid的参数
     */
    fun getHybridParam(): HybridParam?

    /**
     * 通过JS的action执行来更新页面ActionBar的ItemState
     */
    fun setActionBarState(enable: Boolean, state: Int)

    /**
     * May return null; HybridPagePresenter casts the result to Activity for full-screen changes,
     * so a null or non-Activity context reaches ScreenUtils as null.
     */
    fun getContext(): Context?

    /**
     * 同步HybridController中获取的Lifecycle事件
     */
    fun dispatchLifeCycleEvent(event: PageLifeCycleEventType)

    /**
     * [PageLifeCycleEventType.ON_AVALIABLE]是否已经被通知
     */
    fun isWebReady(): Boolean
    /**
     * 传递一个方法，这个方法会在根据当前Page所对应的lifecycle的位置进行分发
     */
    fun postAction(action: Runnable)

    /**
     * 根据ID在当前Page上寻找相对应的View，这么做会为了让用户可以根据ID在当前的Page的ContentView上找到一个对应的View。
     */
    fun findPageView(id: Int): View?

    /**
     * 返回当前Page的对象对应的[IWebView]实例
     */
    fun getWebView(): IWebView

    /**
     * 获取页面的一些额外信息
     */
    fun getPageInfo(): JSONObject

    /**
     * 获取页面的活跃状态，比如 [LifecycleState.ALIVED] 或者 [LifecycleState.VISIBLE]都属于页面活跃状态
     */
    fun isPageActive(): Boolean
}
