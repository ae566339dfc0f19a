/*
 * Forwards every page-switcher call to an implementation that KKServiceLoader finds under the key
 * "kk-page-switcher". When no implementation is found, the delegate is null, each call does
 * nothing and bindLoadView returns null.
 */
package com.cyvetec.library.client.pageswitcher.api

import android.view.View
import com.cyvetec.library.base.KKServiceLoader

class KKPageSwitcher : IPageSwitcherApi {
    /**
     * Looked up once, when the instance is created, and never reassigned in this class.
     */
    private var delegate: IPageSwitcherApi? = KKServiceLoader.getServiceByClass(
        IPageSwitcherApi::class.java,
        "kk-page-switcher"
    )

    /**
     * A null result can also mean that no delegate was loaded, so callers should check for it.
     */
    override fun bindLoadView(view: View): View?{
        return delegate?.bindLoadView(view)
    }

    override fun showLoading(on: Boolean) {
        delegate?.showLoading(on)
    }

    override fun showError(on: Boolean) {
        delegate?.showError(on)
    }

    override fun showEmpty(flag: Boolean) {
        delegate?.showEmpty(flag)
    }

    override fun showLoadingWithConfig(on: Boolean, resultConfig: KKResultConfig?) {
        delegate?.showLoadingWithConfig(on, resultConfig)
    }

    override fun <T : ILoadViewState> showState(clazz: Class<T>, on: Boolean, config: KKResultConfig?) {
        delegate?.showState(clazz, on, config)
    }

    override fun <T : ILoadViewState> showStateWithCallback(
        clazz: Class<T>,
        on: Boolean,
        config: KKResultConfig?,
        callback: ((v: T) -> Unit)?
    ) {
        delegate?.showStateWithCallback(clazz, on, config, callback)
    }

    override fun showErrorWithConfig(on: Boolean, resultConfig: KKResultConfig?) {
        delegate?.showErrorWithConfig(on, resultConfig)
    }

}
