/*
 * Starts the X5 SDK through WebViewFacade when a Context is present, and gives each X5 view the
 * same settings as a system view plus the video player extras.
 */
package com.cyvetec.library.webview.manager

import android.content.Context
import android.os.Bundle
import com.library.hybrid.sdk.webview.IWebView
import com.library.hybrid.sdk.webview.WebViewFacade

/**
 * H5加载内核(X5)管理类
 *
 */
internal object X5KernelManager {

    fun initSdk(context: Context?) {
        context?.let {
            WebViewFacade.init(it)
        }
    }

    fun configureWebView(webView: IWebView) {
        webView.settings.setMixedContentMode(0)
        webView.settings.setAllowUniversalAccessFromFileURLs(false)
        val tencentExtras = Bundle()
        // 隐藏X5视频播放器界面的切换全屏按钮。
        tencentExtras.putBoolean("standardFullScreen", false)
        // 隐藏X5视频播放器界面的子窗口按钮。
        tencentExtras.putBoolean("supportLiteWnd", false)
        // 隐藏X5视频播放器界面的横竖屏切换按钮。
        tencentExtras.putInt("DefaultVideoScreen", 1)
        // The extras reach the view only through this restoreState call, which runs after the
        // settings above are applied.
        WebViewFacade.restoreState(webView, tencentExtras)
    }
}
