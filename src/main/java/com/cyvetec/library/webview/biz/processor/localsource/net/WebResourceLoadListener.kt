/*
 * Callback receiving the loaded HybridResource, or null when loading fails.
 */
package com.cyvetec.library.webview.biz.processor.localsource.net

import com.cyvetec.library.webview.model.HybridResource

/**
 * Web资源加载资源
 */
interface WebResourceLoadListener {
    fun onResourceLoaded(resource: HybridResource?)
}
