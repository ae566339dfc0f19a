/*
 * Picks the business controller for a hybrid page and binds it to that page's presenter. It looks
 * first by the page URL, then by the param extras, and finally falls back to a plain
 * BaseBusinessController.
 */
package com.cyvetec.comic.hybrid.component.impl

import com.cyvetec.client.library.page.api.presenter.HybridPagePresenter
import com.cyvetec.comic.hybrid.controller.BaseBusinessController
import com.cyvetec.library.webview.biz.controller.IBusinessController
import com.cyvetec.library.webview.biz.controller.IBussinessControllerService
import com.cyvetec.library.webview.model.HybridParam
import com.library.hybrid.sdk.IHybridPresenter

class BussinessControllerServiceImp : IBussinessControllerService {

    override fun createController(iHybridPresenter: IHybridPresenter): IBusinessController {
        // The cast requires the caller to pass a HybridPagePresenter; any other presenter throws
        // here.
        val presenter = iHybridPresenter as HybridPagePresenter
        // A missing param is replaced by a default HybridParam, so the lookups below still have a
        // URL and extras to read.
        val param: HybridParam = presenter.getHybridParam() ?: HybridParam()
        val resolvedUrl = param.url
        // A null URL skips the name lookup and goes straight to the extras lookup.
        var controller: BaseBusinessController? = resolvedUrl?.let { findControllerByName(it) }
        if (controller == null) {
            controller = findControllerByExtras(param.extras)
        }
        if (controller == null) {
            controller = BaseBusinessController()
        }
        // The presenter is attached on every path, whichever lookup produced the controller.
        controller.presenter = presenter
        return controller
    }

    private fun findControllerByName(name: String): BaseBusinessController? {
        return null
    }

    private fun findControllerByExtras(extras: Map<String, Any>): BaseBusinessController? {
        return null
    }
}
