/*
 * Closes the Activity that hosts the web page on request. isUIThread returns true because finish
 * is a UI operation, and the cast throws ClassCastException if presenter's context is not an
 * Activity.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import android.app.Activity

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.library.hybrid.sdk.permission.PermissionLevel

/**
 * 关闭Activity
 *
 */
@HybridEvent
class FinishActivityHandler : AbsHybridHandler(PermissionLevel.OPEN) {

    override fun isUIThread(): Boolean {
        return true
    }

    override fun handleRequest(request: Request, callback: EventCallback) {
        (presenter.getContext() as Activity).finish()
    }
}
