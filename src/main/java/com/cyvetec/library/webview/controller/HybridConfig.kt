/*
 * Holds per-page hybrid web view settings, filled through chained with* calls that each set one
 * field and return the same instance. Most fields have private setters, so only those calls change
 * them, while param and name stay publicly writable.
 */
package com.cyvetec.library.webview.controller

import android.content.Context
import com.cyvetec.library.webview.manager.setting.KKWebViewComponentClient
import com.cyvetec.library.webview.model.HybridParam
import com.library.hybrid.sdk.IHybridPresenter

open class HybridConfig {

    var interceptor: ((HybridParam) -> Boolean)? = null
        private set
    var context : Context? = null
        private set

    fun withContext(context: Context?): HybridConfig {
        this.context = context
        return this
    }

    var param: HybridParam? = null

    fun withParam(param: HybridParam?): HybridConfig {
        this.param = param
        return this
    }
    var presenter: IHybridPresenter? = null
        private set

    fun withPresenter(presenter: IHybridPresenter?): HybridConfig {
        this.presenter = presenter
        return this
    }

    var componentClient: KKWebViewComponentClient? = null
        private set

    fun withComponentClient(componentClient: KKWebViewComponentClient?): HybridConfig {
        this.componentClient = componentClient
        return this
    }
     /**
      * Defaults to an empty string until assigned.
      */
     var name: String = ""

    /**
     * Captured once, when the config is constructed, in epoch milliseconds.
     */
    val createTime = System.currentTimeMillis()

    fun withInterceptor(interceptor: ((HybridParam) -> Boolean)? ): HybridConfig {
        this.interceptor = interceptor
        return this
    }
}
