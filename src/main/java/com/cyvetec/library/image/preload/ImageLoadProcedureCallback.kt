/*
 * Receives load-level events for a whole image request and step-level events for named procedures
 * inside it. Step events carry string extras.
 */
package com.cyvetec.library.image.preload

import com.cyvetec.library.image.request.BaseImageRequest

/**
 * 图片加载性能监控回调
 *
 */
interface ImageLoadProcedureCallback {

    fun onLoadStart(request: BaseImageRequest)

    fun onLoadSuccess(request: BaseImageRequest)

    fun onLoadFail(request: BaseImageRequest, t: Throwable)

    fun onLoadCancel(request: BaseImageRequest)

    fun onProcedureStart(request: BaseImageRequest, procedureName: String)

    fun onProcedureSuccess(request: BaseImageRequest, procedureName: String, extras: Map<String, String>)

    /**
     * The error may be null, so implementations must not assume one is present.
     */
    fun onProcedureFail(request: BaseImageRequest, procedureName: String, extras: Map<String, String>, e: Throwable?)

    fun onProcedureCancel(request: BaseImageRequest, procedureName: String, extras: Map<String, String>)
}
