/*
 * When a non-HTTP page URL has a local copy according to HybridResourceManager, rewrites the URL
 * to point at that copy and keeps the original query string. The query is split off first because
 * the local lookup uses the path alone.
 */
package com.cyvetec.library.webview.biz.processor

import com.cyvetec.library.webview.biz.processor.localsource.HybridResourceManager
import com.cyvetec.library.webview.model.HybridParam
import com.cyvetec.library.webview.util.WebUtils

/**
 * web端资源文件检测
 */
class LocalWebResProcessor : ParamPreProcessor{

    companion object {}

    override fun preProcess(param: HybridParam) {
        val webResourceManager = HybridResourceManager.getInstance()
        if(WebUtils.isHttpUrl(param.getUrl())){
            return
        }
        val url = param.getUrl() ?: return
        val pagePath = stripQuery(url)
        if(!webResourceManager.existLocalPage(pagePath)){
            return
        }
        // For example, "index.html?id=3" becomes the local path for "index.html" followed by
        // "?id=3".
        param.setUrl(webResourceManager.getLocalPagePath(pagePath)+extractQuery(url))
    }
    private fun extractQuery(urlString: String): String {
        if(urlString.contains("?")){
            val queryStartIndex = urlString.indexOf("?")
            return urlString.substring(queryStartIndex)
        }
        return ""
    }
    private fun stripQuery(urlString: String): String {
        if(urlString.contains("?")){
            val queryStartIndex = urlString.indexOf("?")
            return urlString.substring(0, queryStartIndex)
        }
        return urlString
    }
}
