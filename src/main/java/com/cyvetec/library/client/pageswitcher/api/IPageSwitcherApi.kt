package com.cyvetec.library.client.pageswitcher.api

import android.view.View

/**
 * Desc:  Api基类
 *
 */
interface IPageSwitcherApi {
    /**
     *  关联外部view，这个view必须为有效view或为viewGroup
     *  @param view 需要包装被动态挂载的view
     */
    fun bindLoadView(view: View): View?
    /**
     *  加载动画
     *  @param on true 开始加载  false 关闭加载
     */
    fun showLoading(on: Boolean)

    /**
     *  网络异常
     *  @param on true 网络异常 false 网络正常
     */
    fun showError(on: Boolean)

    /**
     *  空数据异常
     *  @param flag true 空态  false 关闭空态
     */
    fun showEmpty(flag: Boolean)

    /**
     *  加载动画
     *  @param on true 开始加载  false 加载失败
     *  @param resultConfig 文案信息
     */
    fun showLoadingWithConfig(on: Boolean, resultConfig: KKResultConfig?)

    /**
     *  显示自定义的ui状态
     *  @param clazz 自定义状态类
     *  @param on true 开启自定义UI状态，false 关闭自定义UI状态
     *  @param config  自定义配置信息
     */
    fun <T : ILoadViewState> showState(clazz: Class<T>, on: Boolean, config: KKResultConfig?)

    /**
     *  显示自定义的ui状态
     *  @param clazz 自定义状态类
     *  @param on true 开启自定义UI状态，false 关闭自定义UI状态
     *  @param config  自定义配置信息
     *  @param callback 提供给上层获取自定义state view的api
     */
    fun <T : ILoadViewState> showStateWithCallback(clazz: Class<T>, on: Boolean, config: KKResultConfig?,
                                                   callback: ((v: T) -> Unit)?)

    /**
     *  网络异常
     *  @param on true 网络异常 false 网络正常
     *  @param resultConfig 文案信息
     */
    fun showErrorWithConfig(on: Boolean, resultConfig: KKResultConfig?)
}
