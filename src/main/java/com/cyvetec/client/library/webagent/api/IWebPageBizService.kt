/*
 * Declares a web-page business service that opens a page from a HybridParam with type and source
 * strings, reads JSON or string data, and sets a mode, a target URL and an enabled flag, either
 * alone or tied to a Context or a Fragment.
 */
package com.cyvetec.client.library.webagent.api

import android.content.Context
import androidx.fragment.app.Fragment
import com.cyvetec.library.webview.model.HybridParam
import org.json.JSONObject

interface IWebPageBizService {
    fun openPage(context: Context, param: HybridParam, type: String, source: String)
    fun getJsonData(fetchEachTime: Int): JSONObject?
    fun getStringValue(paramStr: String?): String?
    fun setMode(interval: Int)
    fun setTarget(targetUrl: String)
    fun setEnabled(enabled: Boolean)
    fun setEnabledWithContext(enable: Boolean, context: Context)
    fun setEnabledWithFragment(enable: Boolean, fragment: Fragment)
}
