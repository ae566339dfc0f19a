/*
 * Factory contract used as the fallback source of a business controller, built from the page's
 * presenter; it may return null.
 */
package com.cyvetec.library.webview.biz.controller

import com.library.hybrid.sdk.IHybridPresenter

/**
 * 创建业务Controller的Service
 */
interface IBussinessControllerService {
    fun createController(presenter: IHybridPresenter): IBusinessController?
}
