/*
 * Gives handlers a presenter field that ParamHandlerFactory fills by reflection before it calls
 * handleParam; subclasses override handleParam to act on the param.
 */
package com.cyvetec.client.library.page.biz.paramhandler

import com.cyvetec.client.library.page.api.presenter.HybridPagePresenter
import com.cyvetec.library.webview.model.HybridParam
import com.library.hybrid.sdk.HybridPresenter

/**
 * 用于处理每个页面Param，满足对不同Page的Param的处理
 */
open class BaseParamHandler : IParamHandler {

    /**
     * 在[ParamHandlerFactory]中通过反射自动注入
     * [HybridPagePresenter]不仅仅处理这个回调，同时可以处理用户所需的Page中的所有能力
     */
    @HybridPresenter
    open lateinit var presenter: HybridPagePresenter

    /**
     * Does nothing by default; since presenter is lateinit, reading it before injection throws.
     */
    override fun handleParam(param: HybridParam) {

    }

}
