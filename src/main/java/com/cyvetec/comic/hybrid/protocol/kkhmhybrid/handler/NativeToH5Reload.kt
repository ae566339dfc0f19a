/*
 * Forwards a reload flag from the web page to native subscribers. The isReload param is
 * type-checked, posted as a NativeReloadEvent on the default EventBus and logged, and then the
 * call gets a plain success response.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.comic.event.NativeReloadEvent
import com.cyvetec.comic.hybrid.uitls.HybridLogger
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import org.greenrobot.eventbus.EventBus

@HybridEvent
class NativeToH5Reload : AbsHybridHandler() {
    override fun handle(request: Request, callback: EventCallback) {
        checkParamType(request.params, "isReload", Boolean::class.java, false)
        // The !! relies on the check above having accepted params.
        val isReload = request.params!!.getBoolean("isReload")
        EventBus.getDefault().post(NativeReloadEvent(isReload))
        HybridLogger.instance.logWarn("nativetoh5reload", "isReload ->${isReload}")
        sendSuccessResponse(callback)
    }

    companion object {}
}
