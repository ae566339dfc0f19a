/*
 * Sends single or batched ad event uploads through AdInterface, using fire-and-forget or callback
 * delivery depending on whether a callback is passed.
 */
package com.cyvetec.library.ad.network

import com.cyvetec.comic.rest.model.API.EmptyDataResponse
import com.cyvetec.library.net.callback.Callback

object AdNetworkProvider {

    /**
     * Every call goes through ?. on this field, so while it is null the upload is skipped silently
     * and no callback fires.
     */
    private var adInterface: AdInterface? = null

    fun upload(events: String, callback: Callback<EmptyDataResponse>?) {
        if (callback == null) {
            adInterface?.adUpload(events)?.setCancelOnDestroy(true)?.enqueueAndForget()
        } else {
            adInterface?.adUpload(events)?.setCancelOnDestroy(true)?.enqueueCallback(callback)
        }
    }

    fun batchUpload(events: String, callback: Callback<EmptyDataResponse>?) {
        // Taken once here so both branches send the same upload_time, in milliseconds since the
        // epoch.
        val upload_time = System.currentTimeMillis();
        if (callback == null) {
            adInterface?.adBatchUpload(events, upload_time)?.setCancelOnDestroy(true)?.enqueueAndForget()
        } else {
            adInterface?.adBatchUpload(events, upload_time)?.setCancelOnDestroy(true)?.enqueueCallback(callback)
        }
    }

}
