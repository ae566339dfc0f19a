/*
 * Picks the engine for a new WebViewWrapper. It builds an X5 view only when cloud config selects
 * the x5 kernel, the page does not opt out and WebViewFacade.facade is set; otherwise it builds a
 * system view. Both paths turn off universal access from file URLs and set mixed content mode 0,
 * the system path only on the API levels it checks. Neither path builds a view without a Context.
 */
package com.cyvetec.library.webview.manager

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.base.utils.UriUtils
import com.cyvetec.library.base.utils.VersionUtils
import com.cyvetec.library.common.cloudconfig.ICloudConfigService
import com.cyvetec.library.webview.WebViewWrapper
import com.cyvetec.library.webview.model.HybridParam
import com.cyvetec.library.webview.util.WebUtils
import com.library.hybrid.sdk.webview.WebViewFacade

/**
 *
 * webview 管理类
 */
class WebViewWrapperManager {

    /**
     * 创建webview
     * @param context
     * @param hybridParam
     * @return webViewWrapper
     */
    fun createWebView(context: Context?, hybridParam: HybridParam?): WebViewWrapper? {
        // The "x5" query parameter of the page URL wins; when it is absent, hybridParam.x5Flag is
        // used, and both are null when hybridParam is.
        val x5Version = UriUtils.parseQueryParamOrDefault(hybridParam?.url, "x5", hybridParam?.x5Flag)
        // The opt-out applies only when a version string is present and comparing it with
        // WebUtils.preferredWebViewVersion gives zero or less.
        val isDisableX5 = !TextUtils.isEmpty(x5Version) && VersionUtils.compareVersions(x5Version, WebUtils.preferredWebViewVersion) <= 0
        return if (isX5KernelEnabled() && !isDisableX5 && WebViewFacade.facade != null) {
            createX5WebView(context)
        } else {
            createSystemWebView(context)
        }
    }

    private fun createX5WebView(context: Context?): WebViewWrapper? {
        context ?: return null
        val webView = WebViewFacade.createX5WebView(context)
        X5KernelManager.configureWebView(webView)
        return WebViewWrapper(webView)
    }

    private fun createSystemWebView(context: Context?): WebViewWrapper? {
        context ?: return null
        val webView = WebViewFacade.createChromeWebView(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.settings.setMixedContentMode(0)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.settings.setAllowUniversalAccessFromFileURLs(false)
        }
        return WebViewWrapper(webView)
    }

    /**
     * 配置是否开启X5内核
     *
     */
    private fun isX5KernelEnabled(): Boolean {
        val service = ARouter.getInstance().navigation(ICloudConfigService::class.java)
        // A missing service or a missing key falls through to false; only the exact value "x5"
        // enables the kernel.
        service?.getString("web_browser_kernel")?.let {
            return "x5" == it
        }
        return false
    }
}
