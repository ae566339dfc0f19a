/*
 * Reads the alpha_screen and backgroundColor query parameters from the page URL. It then clears
 * the backgrounds of the web view and all its ancestor views. When a color is given, it paints the
 * content container with it. The URL is param.url when it is a web URL, otherwise
 * param.fallbackUrl.
 */
package com.cyvetec.client.library.kkpage.biz.paramhandler

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import com.cyvetec.client.library.page.biz.paramhandler.BaseParamHandler
import com.cyvetec.client.library.page.util.WebPageUtils
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.base.utils.UriUtils
import com.cyvetec.library.webview.WebViewWrapper
import com.cyvetec.library.webview.model.HybridParam

/**
 * Description: 解析透明的背景色
 *
 */

open class ParseAlphaBackgroundHandler : BaseParamHandler() {
    override fun handleParam(param: HybridParam) {
        super.handleParam(param)
        val url = if (WebPageUtils.isWebUrl(param.url)) param.url else param.fallbackUrl

        // 透明背景
        applyAlphaScreen(url)
        // 背景色
        applyBackgroundColor(url)

    }

    private fun applyAlphaScreen(url: String) {
        // Only the exact value 1 turns this on; a missing parameter defaults to 0.
        if (UriUtils.getIntQueryParam(url, "alpha_screen", 0) == 1) {
            clearBackground((presenter.getWebView() as? WebViewWrapper)?.asViewGroup())
        }
    }

    private fun applyBackgroundColor(url: String) {
        try {
            val backgroundColor = UriUtils.parseQueryParamOrDefault(url, "backgroundColor", "")
            if (TextUtils.isEmpty(backgroundColor)) return
            // Clearing happens before parsing, so an invalid color still leaves the views
            // transparent. The value comes without '#', e.g. "80FF0000" parses as ARGB; a bad
            // value makes Color.parseColor throw, and the catch reports it.
            clearBackground((presenter.getWebView() as? WebViewWrapper)?.asViewGroup())
            presenter.getContentContainer().setBackgroundColor(Color.parseColor("#$backgroundColor"))
        } catch (e: Exception) {
            ErrorReporter.getInstance().handle(e)
        }
    }

    /**
     * Walks up the parent chain by recursion, setting each background to 0 (fully transparent)
     * until a parent is not a View; a null view does nothing.
     */
    private fun clearBackground(webView: View?) {
        webView?.run {
            setBackgroundColor(0)
            (parent as? View)?.let { clearBackground(it) }
        }
    }
}
