/*
 * Wraps a hybrid event processor so that a web view's bridge URLs reach handler classes registered
 * by route. Construction registers each route class in the hybrid_protocol group. setPresenter,
 * handle and the lifecycle methods then forward to that same processor instance.
 */
package com.cyvetec.library.webview.biz.protocol

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.hybrid.protocol.IEventHandler
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.library.hybrid.sdk.HybridEventProcessor
import com.library.hybrid.sdk.IHybridPresenter
import com.library.hybrid.sdk.IJsBridge
import com.library.hybrid.sdk.webview.IWebView

class HybridEventProcessorWrapper {

    private val processor = HybridEventProcessor()


    init {
        // Each route key becomes an event name, and its route class is registered as the
        // IEventHandler type for it.
        ARouter.getInstance().getRouteClasses(ANNOTATION_BIZ).forEach {
            processor.registerEvent(it.key, it.value as Class<IEventHandler>)
        }
    }

    /**
     * 处理信息输出
     */
    fun setPresenter(presenter: IHybridPresenter) {
        processor.registerPresenter(presenter)
    }

    /**
     *处理通信信息
     */
    fun handle(view: IWebView, url: String): Boolean {
        val jsBridge = object : IJsBridge {
            override fun sendMessage(response: String) {
                ThreadPoolUtils.runOnUiThread {
                    // Replies are loaded as a URL on the UI thread, and skipped while the view has
                    // forward history.
                    if (!view.canGoForward()) {
                        view.loadUrl(response)
                    }
                }
            }
        }
        // A view with no current URL is passed as an empty string.
        return processor.handleHybridUrl(view.url ?: "", url, jsBridge)
    }

    /**
     * 生命周期管理
     */
    fun onCreate() {
        processor.start()
    }

    fun onStart() {
        processor.start()
    }

    fun onResume() {
        processor.resume()
    }

    fun onPause() {
        processor.pause()
    }

    fun onStop() {
        processor.stop()
    }

    fun onDestroy() {
        // Destroy runs before shutdown on the same processor.
        processor.destroy()
        processor.shutdown()
    }

    private companion object {
        const val ANNOTATION_BIZ = "hybrid_protocol"
    }

}
