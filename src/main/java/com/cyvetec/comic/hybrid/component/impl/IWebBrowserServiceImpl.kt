/*
 * Supplies the web browser layer with account cookies at init, with per-request device headers and
 * with a default value.
 */
package com.cyvetec.comic.hybrid.component.impl

import android.content.Context

import com.cyvetec.app.Client
import com.cyvetec.app.WebCookieManager
import com.cyvetec.library.freeflow.FreeFlowManager
import com.cyvetec.library.webview.manager.setting.IWebBrowserService

class IWebBrowserServiceImpl : IWebBrowserService {

    override fun init(context: Context?) {
        // Copies the account cookies into the WebView cookie store before any page loads.
        WebCookieManager.getInstance()
            .syncAccountCookies(context)
    }

    override fun getHeaders(): HashMap<String, String> {
        // A fresh map is built on each call, so the flow type in the headers is always the current
        // one.
        return hashMapOf(
            "Muid" to Client.getEncodedSerial(),
            "X-Device" to Client.getPrefixedAndroidId(),
            "kkFlowType" to FreeFlowManager.getFlowType()
        )
    }

    override fun getDefaultUrl(): String {
        return Client.getUserAgent()
    }
}
