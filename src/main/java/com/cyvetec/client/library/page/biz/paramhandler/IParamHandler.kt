/*
 * Contract for handlers that each process a page's HybridParam.
 */
package com.cyvetec.client.library.page.biz.paramhandler

import com.cyvetec.library.webview.model.HybridParam

/**
 * 对[HybridParam]对应的Page的相关处理
 */
interface IParamHandler{

    /**
     * ParamHandlerFactory calls this only after injecting the presenter.
     */
    fun handleParam(param: HybridParam)

}
