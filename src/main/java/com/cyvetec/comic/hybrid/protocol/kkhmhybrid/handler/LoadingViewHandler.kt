/*
 * Shows or hides the loading indicator in the page's action bar. It checks that style is an Int
 * and show is a Boolean, then passes show to the presenter with the style fixed at 1. It replies
 * with an empty success and runs on the UI thread.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.library.hybrid.sdk.permission.PermissionLevel

/**
 * Hybrid Event | 展示或者关闭 Loading 动画
 */
@HybridEvent
class LoadingViewHandler : AbsHybridHandler(PermissionLevel.OPEN) {

    private companion object {}

    override fun handleRequest(request: Request, callback: EventCallback) {
        checkParamType(request.data, "style", Int::class.java)
        checkParamType(request.data, "show", Boolean::class.java)
        // style 只做读取，动画样式固定为 1
        request.data!!.getInt("style")
        presenter.setActionBarState(request.data!!.getBoolean("show"), 1)
        sendSuccessResponse(null);
    }

    override fun isUIThread() = true
}
