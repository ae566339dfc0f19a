package com.library.hybrid.sdk.webview

/**
 * HitTest result
 */
data class HitTestResult(val type: Int, val extras: String?)
