/*
 * Implements IPageSwitcherApi by remembering the KKLoadViewContainer returned from binding a view
 * and forwarding every show request to it as a state class, an animation flag and an optional
 * config. bindLoadView must run first. Until then, or when binding yields null, container stays
 * null and each show call does nothing. The fixed-state methods pass an empty callback, while
 * showState passes none.
 */
package com.cyvetec.library.client.pageswitcher.impl

import android.view.View
import com.cyvetec.library.client.pageswitcher.KKLoadViewContainer
import com.cyvetec.library.client.pageswitcher.bindLoadView
import com.cyvetec.library.client.pageswitcher.api.ILoadViewState
import com.cyvetec.library.client.pageswitcher.api.IPageSwitcherApi
import com.cyvetec.library.client.pageswitcher.api.KKResultConfig
import com.cyvetec.library.client.pageswitcher.state.KKDefaultState
import com.cyvetec.library.client.pageswitcher.state.KKLoadingState
import com.cyvetec.library.client.pageswitcher.state.KKSuccessState
import com.cyvetec.library.client.pageswitcher.state.KKVResultState

class PageSwitcherImpl : IPageSwitcherApi {

    /**
     * Set only by bindLoadView; a later bind replaces the previous container.
     */
    private var container:KKLoadViewContainer? = null

    override fun bindLoadView(view: View): View? {
        // apply runs even when the result is null, so a failed bind clears the stored container;
        // the same value is returned to the caller.
        return view.bindLoadView().apply {
            container = this
        }
    }

    override fun showLoading(animated: Boolean) {
        container?.showStateWithCallback(KKDefaultState::class.java,animated,callback = {})
    }

    override fun showError(animated: Boolean) {
        container?.showStateWithCallback(KKLoadingState::class.java,animated,callback = {})
    }

    override fun showEmpty(animated: Boolean) {
        container?.showStateWithCallback(KKSuccessState::class.java,animated,callback = {})
    }

    override fun showLoadingWithConfig(
        animated: Boolean,
        config: KKResultConfig?
    ) {
        container?.showStateWithCallback(
            KKVResultState::class.java,animated,config,
            {})
    }

    /**
     * No callback argument is passed here, unlike the other show methods.
     */
    override fun <T : ILoadViewState> showState(
        clazz: Class<T>,
        animated: Boolean,
        config: KKResultConfig?
    ) {
        container?.showStateWithCallback(clazz,animated,config)
    }

    override fun <T : ILoadViewState> showStateWithCallback(
        clazz: Class<T>,
        animated: Boolean,
        config: KKResultConfig?,
        callback: (T.() -> Unit)?
    ) {
        container?.showStateWithCallback(clazz,animated,config,callback)
    }

    override fun showErrorWithConfig(animated: Boolean, config: KKResultConfig?) {
        container?.showStateWithCallback(KKVResultState::class.java,animated,config,
            {})
    }
}
