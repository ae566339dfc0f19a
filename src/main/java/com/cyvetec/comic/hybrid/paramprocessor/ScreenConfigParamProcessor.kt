/*
 * Overrides the full-screen mode and the status-bar setting from the URL's conf2fullscreen and
 * statusbar query values, passing the current values as defaults.
 */
package com.cyvetec.comic.hybrid.paramprocessor

import com.cyvetec.comic.util.WebUtils
import com.cyvetec.library.base.utils.UriUtils
import com.cyvetec.library.webview.biz.processor.ParamPreProcessor
import com.cyvetec.library.webview.model.HybridParam

/**
 * 全面屏及状态栏控制参数处理
 */
class ScreenConfigParamProcessor : ParamPreProcessor {
    companion object {}

    override fun preProcess(param: HybridParam) {
        var fullScreen = param.fullScreen
        var statusBar = param.statusBar
        val url = if (WebUtils.isWebUrl(param.url)) param.url else param.fallbackUrl
        fullScreen = UriUtils.getIntQueryParam(url, "conf2fullscreen", fullScreen)

        // 状态栏为 10 时不受url参数影响
        if (statusBar != 10) {
            statusBar =
                    UriUtils.getIntQueryParam(url, "statusbar", statusBar)
        }

        // Only modes 1 to 3 are kept; for example, conf2fullscreen=5 yields fullScreen 0 and
        // statusBar -2, whatever the statusbar value was.
        if (fullScreen == 1 || fullScreen == 2 || fullScreen == 3) {
            param.fullScreen = fullScreen
            param.statusBar = statusBar
        } else {
            param.fullScreen = 0
            param.statusBar = -2
        }

    }
}
