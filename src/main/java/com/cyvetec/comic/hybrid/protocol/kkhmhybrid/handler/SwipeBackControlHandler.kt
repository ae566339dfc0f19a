/*
 * Turns swipe-back on or off for the hosting page: status 1 enables it and status 0 disables it.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.arch.base.ISwipeBackActivity
import com.library.hybrid.sdk.permission.PermissionLevel

@HybridEvent
class SwipeBackControlHandler : AbsHybridHandler(PermissionLevel.OPEN) {

    companion object {
        private const val STATUS_CLOSE = 0
        private const val STATUS_OPEN = 1
    }

    /**
     * Returns OPEN, the same level passed to the constructor.
     */
    override fun permissionLevel(): PermissionLevel {
        return PermissionLevel.OPEN
    }

    override fun handle(request: Request, callback: EventCallback) {
        // Status must lie between STATUS_CLOSE and STATUS_OPEN, and enable is true only for
        // STATUS_OPEN.
        checkParamValue(request.data, "status", STATUS_CLOSE, STATUS_OPEN)
        val enable = request.data!!.getInt("status") == STATUS_OPEN
        (presenter.getContext() as? ISwipeBackActivity)?.setSwipeBackEnable(enable)
        sendSuccessResponse(callback)
    }
}
