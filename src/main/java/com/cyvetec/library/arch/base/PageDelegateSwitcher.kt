/*
 * Implements the page-state switcher interface by forwarding each call to one KKPageSwitcher
 * created on first use, adding no state or logic of its own.
 */
package com.cyvetec.library.arch.base

import android.view.View
import com.cyvetec.library.arch.action.IBasePageStateSwitcher
import com.cyvetec.library.client.pageswitcher.api.ILoadViewState
import com.cyvetec.library.client.pageswitcher.api.KKPageSwitcher
import com.cyvetec.library.client.pageswitcher.api.KKResultConfig

class PageDelegateSwitcher : IBasePageStateSwitcher {
    /**
     * Built on first access by any method; all later calls share this instance.
     */
    private val kkPageSwitcher by lazy {
        KKPageSwitcher()
    }
    
    /**
     * Returns whatever the wrapped switcher returns for the view, which may be null.
     */
    override fun bindLoadView(view: View): View? {
        return kkPageSwitcher.bindLoadView(view)
    }
    
    /**
     * 第一次加载内容
     */
    fun showContentState(flag: Boolean) {
        kkPageSwitcher.showLoading(flag)
    }

    /**
     * 下拉刷新loading状态
     * @param flag
     */
    override fun showLoadingState(flag: Boolean) {
        kkPageSwitcher.showError(flag)
    }

    /**
     * 加载成功后调用
     * @param flag
     */
    override fun showSuccessState(flag: Boolean) {
        kkPageSwitcher.showEmpty(flag)
    }

    override fun showCommonEmptyState(show: Boolean, pageStateConfig: KKResultConfig?) {
        kkPageSwitcher.showLoadingWithConfig(show, pageStateConfig)
    }

    /**
     * 显示指定类型的状态页
     * @param flag
     * @param pageStateConfig
     */
    fun <T : ILoadViewState> showLoadView(
        clazz: Class<T>,
        flag: Boolean,
        pageStateConfig: KKResultConfig?
    ) {
        // The class token picks which state page is shown or hidden; the config is passed through
        // unchanged.
        kkPageSwitcher.showState(clazz, flag, pageStateConfig)
    }

    override fun <T : ILoadViewState> show(clazz: Class<T>, flag: Boolean, pageStateConfig: KKResultConfig?, extra: ((T) -> Unit)?) {
        // The extra callback, if given, is passed straight to the wrapped switcher along with the
        // class token.
        kkPageSwitcher.showStateWithCallback(clazz, flag, pageStateConfig, extra)
    }

    /**
     * 加载失败后调用
     * pageStateConfig 可以自定义异常界面的提示语；没有的话可以随意怎么传都行
     * @param flag
     * @param pageStateConfig
     */
    override fun showErrorState(flag: Boolean, pageStateConfig: KKResultConfig?) {
        kkPageSwitcher.showErrorWithConfig(flag, pageStateConfig)
    }
}
