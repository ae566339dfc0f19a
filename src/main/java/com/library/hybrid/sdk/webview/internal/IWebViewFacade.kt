/*
 * Entry point for one engine, found by name through KKServiceLoader. Each engine provides one to
 * create web views, return its cookie manager, restore state and set cookie acceptance.
 */
package com.library.hybrid.sdk.webview.internal

import android.content.Context
import android.os.Bundle
import com.cyvetec.library.base.proguard.IKeep
import com.library.hybrid.sdk.webview.ICookieManager
import com.library.hybrid.sdk.webview.IWebView

interface IWebViewFacade :
    IKeep {
    fun setAcceptCookie(accept: Boolean)

    fun init(context: Context?)

    fun restoreState(webView: IWebView?, savedInstanceState: Bundle)

    fun getCookieManager(): ICookieManager

    fun createWebView(context: Context?): IWebView
}
