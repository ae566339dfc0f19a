/*
 * Lets the URL's serviceType query value, and navback for LaunchHybrid params, replace the current
 * values, which serve as defaults when the query lacks them.
 */
package com.cyvetec.comic.hybrid.paramprocessor

import com.cyvetec.comic.launch.LaunchHybrid
import com.cyvetec.comic.util.WebUtils
import com.cyvetec.library.base.utils.UriUtils
import com.cyvetec.library.webview.biz.processor.ParamPreProcessor
import com.cyvetec.library.webview.model.HybridParam

class UrlParamProcessor : ParamPreProcessor {
    companion object {}

    override fun preProcess(param: HybridParam) {
        val serviceType = param.serviceType
        // Same URL choice as the other processors: the fallback URL applies when param.url is not
        // a web URL.
        val url = if (WebUtils.isWebUrl(param.url)) param.url else param.fallbackUrl
        param.serviceType = UriUtils.parseQueryParamOrDefault(url, "serviceType", serviceType)
        if (param is LaunchHybrid) {
            param.navBack = UriUtils.getIntQueryParam(url, "navback", param.navBack)
        }
    }
}
