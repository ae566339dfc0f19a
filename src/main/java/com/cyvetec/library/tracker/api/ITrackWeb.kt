package com.cyvetec.library.tracker.api

/**
 * Abstraction over a web view, so a track bridge can be exposed to page script before the page
 * loads.
 */
interface ITrackWeb {
    /**
     * 添加JS调用接口
     *
     * @param trackBridge 桥接对象
     * @param bridgeName 桥接对象名称
     */
    fun addJavaScriptInterface(trackBridge: Any, bridgeName: String)

    /**
     * 加载对应网页地址
     *
     * @param url 加载的Url地址
     */
    fun loadUrl(url: String)
}
