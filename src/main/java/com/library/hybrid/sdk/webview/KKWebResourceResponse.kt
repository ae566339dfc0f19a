package com.library.hybrid.sdk.webview

import java.io.InputStream

/**
 * 结果内容
 */
data class KKWebResourceResponse(
    var data: InputStream?,
    var headers: Map<String?, String?>?
)
