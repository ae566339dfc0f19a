/*
 * Declares a page state manager that binds the main view and switches it between success, loading,
 * empty, error and custom states keyed by class. Each convenience method below calls one of the
 * core methods with show set to true, except hideLoadingView, which passes false. The result-,
 * content- and empty-style names all go through the empty state with the given config.
 */
package com.cyvetec.library.arch.action

import android.view.View
import com.cyvetec.library.client.pageswitcher.api.ILoadViewState
import com.cyvetec.library.client.pageswitcher.api.KKResultConfig

/**
 * 描述：页面状态管理器
 */
interface IBasePageStateSwitcher {
    /**
     * 绑定需要关联的主View
     */
    fun bindLoadView(view: View): View?
    /**
     * 显示成功页面；show:是否操作显示/隐藏
     */
    fun showSuccessState(show: Boolean = false)

    /**
     * 正在加载等待页面；show:是否操作显示/隐藏
     */
    fun showLoadingState(show: Boolean = false)

    /**
     * 空页面，不存在异常，但是没有结果，show:是否操作显示/隐藏
     */
    fun showCommonEmptyState(show: Boolean = false, config: KKResultConfig? = null)
    /**
     * 错误页面，显示错误类型,show:是否操作显示/隐藏
     */
    fun showErrorState(show: Boolean = false, config: KKResultConfig? = null)
    /**
     * 显示自定义状态页面，class 为唯一标识，callback 为按状态操作调用子类的set方法, show:是否操作显示/隐藏
     */
    fun <T: ILoadViewState> show(clazz: Class<T>, show: Boolean, config: KKResultConfig?, callback: ((T) -> Unit)?)

    /**
     * 显示结果页(空页面/自定义提示)
     */
    fun showStateContent(config: KKResultConfig?) = showCommonEmptyState(true, config)

    /**
     * Same effect as showStateContent: a result page is shown through the empty state, not through
     * a separate result state.
     */
    fun showResultState(config: KKResultConfig?) = showCommonEmptyState(true, config)

    fun showResult(config: KKResultConfig?) = showCommonEmptyState(true, config)

    fun showResultPage(resultConfig: KKResultConfig?) = showCommonEmptyState(true, resultConfig)

    fun showEmptyView(config: KKResultConfig?) = showCommonEmptyState(true, config)

    fun showErrorView(config: KKResultConfig?) = showErrorState(true, config)

    fun showLoadingView() = showLoadingState(true)

    /**
     * Passing false asks the implementation to hide the loading state rather than show it.
     */
    fun hideLoadingView() = showLoadingState(false)

    fun showContent() = showSuccessState(true)

    fun showSuccessPage() = showSuccessState(true)

}
