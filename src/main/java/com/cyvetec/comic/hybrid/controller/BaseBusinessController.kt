package com.cyvetec.comic.hybrid.controller

import com.cyvetec.client.library.page.api.presenter.HybridPagePresenter
import com.cyvetec.library.webview.biz.controller.IBusinessController
import com.cyvetec.library.webview.biz.controller.PageLifeCycleEventType

/**
 * Business controller of a web page with no business of its own; page-specific controllers extend
 * it. Active from creation until the view is destroyed.
 */
open class BaseBusinessController : IBusinessController {

    /**
     * Null until the owner sets it; nothing in this class reads it.
     */
    var presenter: HybridPagePresenter? = null

    /**
     * False before onCreate and after onDestroy; no other callback changes it.
     */
    private var active = false

    override fun isActive(): Boolean = active

    override fun onLifeCycleEvent(event: PageLifeCycleEventType) {}

    override fun onCreate() {
        active = true
    }

    override fun onUrlLoading(url: String) {}

    override fun onShow() {}

    override fun onHide() {}

    override fun onDestroy() {
        active = false
    }

    override fun onPause() {}

    override fun onUrlLoaded(url: String) {}

    override fun onResume() {}
}
