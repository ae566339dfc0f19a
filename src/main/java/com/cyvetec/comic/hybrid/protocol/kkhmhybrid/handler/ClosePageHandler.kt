/*
 * Closes the current Activity at the page's request with an exit animation chosen by the
 * "animation" param, then replies success.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import android.app.Activity
import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.library.hybrid.sdk.permission.PermissionLevel
import com.luck.picture.lib.R

@HybridEvent
class ClosePageHandler : AbsHybridHandler(PermissionLevel.OPEN) {
    private companion object {}

    override fun isUIThread(): Boolean {
        return true
    }

    override fun handleRequest(request: Request, callback: EventCallback) {
        checkParamType(request.params, "animation", Int::class.java)
        // The cast throws ClassCastException when the context is not an Activity.
        val context = presenter.getContext() as Activity
        context.finish()
        when (request.params!!.getInt("animation")) {
            1 -> context.overridePendingTransition(com.dordero.asia.fareast.R.anim.in_from_left,
                    com.dordero.asia.fareast.R.anim.out_to_right)
            // The unqualified R here is the picture library's, used for fading_out, while the
            // app's animations above are fully qualified; other values get no animation.
            2 -> context.overridePendingTransition(0, R.anim.fading_out)
            else -> context.overridePendingTransition(0, 0)
        }
        sendSuccessResponse(callback)
    }

}
