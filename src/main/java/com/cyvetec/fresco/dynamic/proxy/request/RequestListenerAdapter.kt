/*
 * Bridges Fresco's RequestListener callbacks for one BaseImageRequest to an optional
 * ImageLoadProcedureCallback. Request-level events are forwarded one to one. Producer events first
 * have their Fresco producer name translated into a short procedure name ("fetchNetwork",
 * "fetchDisk", "decode" or "others"). Start times are recorded per procedure name so that each
 * finish event can log its elapsed time before the callback is told. Logging happens even when no
 * callback is supplied, and a null extra map is always replaced by an empty one.
 */
package com.cyvetec.fresco.dynamic.proxy.request

import com.facebook.imagepipeline.listener.RequestListener
import com.facebook.imagepipeline.request.ImageRequest
import com.cyvetec.fresco.Logger
import com.cyvetec.library.image.exception.ImageLoadException
import com.cyvetec.library.image.preload.ImageLoadProcedureCallback
import com.cyvetec.library.image.request.BaseImageRequest
import com.cyvetec.library.image.request.DynamicImageRequest

/**
 *
 * fresco RequestListener和图片加载流程统一的回调接口适配
 */
class RequestListenerAdapter(
    private val request: BaseImageRequest,
    private val wrapped: ImageLoadProcedureCallback?
) : RequestListener {
    /**
     * Keyed by translated name, not by requestId. Every unmapped producer shares the "others" key,
     * and a later start of the same procedure overwrites the earlier time.
     */
    private val precedureStartTimeMap = HashMap<String, Long>()

    override fun onRequestStart(
        imageRequest: ImageRequest,
        callerContext: Any?,
        requestId: String?,
        isPrefetch: Boolean
    ) {
        wrapped?.onLoadStart(request)
    }

    override fun onRequestSuccess(imageRequest: ImageRequest, requestId: String?, isPrefetch: Boolean) {
        wrapped?.onLoadSuccess(request)
    }

    override fun onRequestFailure(
        imageRequest: ImageRequest,
        requestId: String?,
        throwable: Throwable?,
        isPrefetch: Boolean
    ) {
        // A null throwable is replaced by ImageLoadException(-1), so the callback always receives
        // a non-null error.
        wrapped?.onLoadFail(request, throwable ?: ImageLoadException(-1))
    }

    override fun onRequestCancellation(requestId: String) {
        wrapped?.onLoadCancel(request)
    }

    override fun onProducerStart(requestId: String, producerName: String) {
        // The start time is recorded before the callback is invoked, even for unmapped producers.
        precedureStartTimeMap[frescoProcedureToKKProcedure(producerName)] = System.currentTimeMillis()
        wrapped?.onProcedureStart(request, frescoProcedureToKKProcedure(producerName))
    }

    /**
     * Intermediate producer events are ignored.
     */
    override fun onProducerEvent(requestId: String, producerName: String, eventName: String) {
    }

    override fun onProducerFinishWithSuccess(
        requestId: String,
        producerName: String,
        map: Map<String, String>?
    ) {
        // The "dynamic" or "static" log label depends only on whether the request is a
        // DynamicImageRequest.
        logProcedureEvent(producerName, "success", null, request is DynamicImageRequest)
        wrapped?.onProcedureSuccess(
            request,
            frescoProcedureToKKProcedure(producerName),
            map ?: HashMap<String, String>()
        )

    }

    override fun onProducerFinishWithFailure(
        requestId: String,
        producerName: String,
        t: Throwable,
        map: Map<String, String>?
    ) {
        logProcedureEvent(producerName, "fail", t, request is DynamicImageRequest)
        wrapped?.onProcedureFail(
            request,
            frescoProcedureToKKProcedure(producerName),
            map ?: HashMap<String, String>(),
            t
        )

    }

    override fun onProducerFinishWithCancellation(
        requestId: String,
        producerName: String,
        map: Map<String, String>?
    ) {
        logProcedureEvent(producerName, "cancel", null, request is DynamicImageRequest)
        wrapped?.onProcedureCancel(
            request,
            frescoProcedureToKKProcedure(producerName),
            map ?: HashMap<String, String>()
        )

    }

    /**
     * Not forwarded; final producer outcome reaches the callback only through the finish
     * callbacks.
     */
    override fun onUltimateProducerReached(requestId: String, producerName: String, successful: Boolean) {
    }

    /**
     * Returning true asks Fresco to build extra maps for producer callbacks; they can still arrive
     * null, hence the empty-map fallbacks.
     */
    override fun requiresExtraMap(requestId: String): Boolean {
        return true
    }

    private fun logProcedureEvent(
        producerName: String, result: String,
        throwable: Throwable?,
        dynamic: Boolean
    ) {
        // The start-time lookup below uses the same translation as onProducerStart, so keys match.
        val procedureName = frescoProcedureToKKProcedure(producerName)
        val logType = if (dynamic) "dynamic" else "static"
        val endTime = System.currentTimeMillis()
        // Without a recorded start, startTime is 0 and the logged duration is the raw current time
        // in milliseconds. With start 1000 and end 1250, duration is 250.
        val startTime = precedureStartTimeMap[procedureName] ?: 0L
        // Entries are never removed, so a second finish for the same procedure measures from the
        // most recent start.
        val duration = endTime - startTime
        // A non-null throwable means failure and is logged as an error with the throwable. Success and cancel are
        // logged as info. Only the three mapped procedures are logged; "others" is skipped.
        if (throwable != null) {
            // fail
            when (procedureName) {
                "fetchNetwork" -> Logger.getLogger().logErrorWithThrowable(
                    TAG,
                    throwable,
                    "fetch %s image %s: %s, time: %s",
                    logType,
                    result,
                    request.uri.toString(),
                    duration
                )
                "fetchDisk" -> Logger.getLogger().logErrorWithThrowable(
                    TAG,
                    throwable,
                    "read %s from disk %s: %s, time: %s",
                    logType,
                    result,
                    request.uri.toString(),
                    duration
                )
                "decode" -> Logger.getLogger().logErrorWithThrowable(
                    TAG,
                    throwable,
                    "decode %s image %s: %s, time: %s",
                    logType,
                    result,
                    request.uri.toString(),
                    duration
                )
            }
        } else {
            // success cancel
            when (procedureName) {
                "fetchNetwork" -> Logger.getLogger()
                    .logInfo(TAG, "fetch %s image %s: %s, time: %s", logType, result, request.uri.toString(), duration)
                "fetchDisk" -> Logger.getLogger()
                    .logInfo(TAG, "read %s from disk %s: %s:, time: %s", logType, result, request.uri.toString(), duration)
                "decode" -> Logger.getLogger()
                    .logInfo(TAG, "decode %s image %s: %s, time: %s", logType, result, request.uri.toString(), duration)
            }
        }
    }

    companion object {
        private const val TAG = "RequestListenerAdapter"

        /**
         * Filled once in the init block below and only read afterwards; unknown producer names
         * fall back to "others".
         */
        private val frescoProducerName2KKName = HashMap<String, String>()

        init {
            frescoProducerName2KKName["NetworkFetchProducer"] = "fetchNetwork"
            frescoProducerName2KKName["DiskCacheProducer"] = "fetchDisk"
            frescoProducerName2KKName["DecodeProducer"] = "decode"
        }

        @JvmStatic
        fun createRequestListener(request: BaseImageRequest, callback: ImageLoadProcedureCallback?): RequestListener {
            return RequestListenerAdapter(request, callback)
        }

        /**
         * For example, "DiskCacheProducer" becomes "fetchDisk", while any name missing from the
         * map becomes "others".
         */
        private fun frescoProcedureToKKProcedure(producerName: String): String {
            return frescoProducerName2KKName[producerName] ?: "others"
        }
    }
}
