/*
 * Shared string keys and the route path used by the hybrid web view.
 */
package com.cyvetec.library.webview.constant

object WebConstant {
    const val ACTION_PATH = "/biz/webview/hybrid"
    const val DATA = "data"
    const val KEY_CALLBACK_NAME = "callback_name"
    const val KEY_INFO = "info"

    const val REFERRER = "referrer"
}
