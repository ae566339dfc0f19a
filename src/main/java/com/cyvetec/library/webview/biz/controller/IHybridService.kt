/*
 * Contract for page-level hybrid customizations that receive lifecycle, activity-result and
 * browser-close callbacks. Implementations are initialized with a context, web view wrapper and
 * presenter. They then answer through handleUrl whether they intercept a URL, and report isActive.
 */
package com.cyvetec.library.webview.biz.controller

import android.content.Context

import com.cyvetec.library.webview.WebViewWrapper
import com.cyvetec.library.webview.biz.protocol.OnHybridActivityResultListener
import com.cyvetec.library.webview.biz.protocol.OnHybridOnBrowserCloseListener
import com.library.hybrid.sdk.IHybridPresenter

/**
 * H5能力相关定制处理
 */
interface IHybridService : IWebLifeCycle, OnHybridActivityResultListener, OnHybridOnBrowserCloseListener {

    /**
     * hybrid initialize
     */
    fun init(context: Context?, webViewWrapper: WebViewWrapper?, presenter: IHybridPresenter)

    /**
     * intercept url
     * @param url loading url
     */
    fun handleUrl(url: String): Boolean

    fun isActive(): Boolean
}
