/*
 * Decides whether a title sent by the web page should be shown on the ActionBar by comparing it
 * with the WebView's current URL.
 */
package com.cyvetec.client.library.page.manager

import android.text.TextUtils
import com.cyvetec.library.businessbase.ui.view.ActionBar
import com.cyvetec.library.webview.WebViewWrapper
import com.cyvetec.library.webview.util.WebUtils

class HybridActionManager(private var webView: WebViewWrapper?) {

    /**
     * 同步页面的title，只有页面还未加载成功的时候，才会同步title，否则的话不会做任何操作
     */
    fun syncTitle(bar: ActionBar?, title: String?): Boolean {
        if (webView == null) return false
        if (bar != null && !TextUtils.isEmpty(title)) {
            //只有当页面还没有加载完成时，才会去同步页面的title，否则网页中的打开页面不会将对应的page的title发送到action中
            val noWebPageStartLoaded = WebUtils.ensureHttpScheme(title!!) == webView!!.url
            if (!noWebPageStartLoaded) bar.setTitle(title)
            // True only when the title was applied; a null webView, a null bar or an empty title
            // all give false.
            return !noWebPageStartLoaded
        }
        return false
    }

}
