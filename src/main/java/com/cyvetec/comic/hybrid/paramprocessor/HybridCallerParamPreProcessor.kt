/*
 * Reports which of a fixed set of query parameters a hybrid launch URL sets. preProcess uses
 * param.url when WebUtils accepts it as a web URL and otherwise uses fallbackUrl, then passes each
 * name in REPORT_PARAMS to reportParam.
 */
package com.cyvetec.comic.hybrid.paramprocessor

import android.text.TextUtils
import com.cyvetec.comic.util.WebUtils
import com.cyvetec.library.base.utils.UriUtils
import com.cyvetec.library.webview.biz.processor.ParamPreProcessor
import com.cyvetec.library.webview.model.HybridParam
import com.cyvetec.library.webview.tracker.HybridCallerReporter

class HybridCallerParamPreProcessor : ParamPreProcessor {
    companion object {
        private val REPORT_PARAMS = listOf("alpha_screen", "backgroundColor", "conf2fullscreen",
                "conf2loadingtype", "miniGameName", "miniGameIcon", "navback", "statusbar", "serviceType", "showProgress", "x5")
    }

    private fun reportParam(url: String?, param: String) {
        // A missing parameter yields an empty string, so only parameters that are present with a
        // value get reported.
        val paramValue = UriUtils.parseQueryParamOrDefault(url, param, "")
        if (!TextUtils.isEmpty(paramValue)) {
            HybridCallerReporter.reportUrl(param, paramValue, url)
        }
    }

    override fun preProcess(param: HybridParam) {
        val url = if (WebUtils.isWebUrl(param.url)) param.url else param.fallbackUrl
        REPORT_PARAMS.forEach {
            reportParam(url, it)
        }
    }

}
