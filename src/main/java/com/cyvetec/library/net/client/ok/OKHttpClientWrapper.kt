/*
 * Groups an OkHttpClient with data kept per client: response code handlers, the response code key,
 * annotation processors, event configuration and an enabled flag.
 */
package com.cyvetec.library.net.client.ok

import com.cyvetec.library.net.annotation.IAnnotationProcessor
import com.cyvetec.library.net.codeprocessor.IResponseCodeKey
import com.cyvetec.library.net.codeprocessor.NetCodeHandler
import com.cyvetec.library.net.event.CallEventConfiguration
import okhttp3.OkHttpClient

/**
 *
 * okHttpClient 相关数据
 */
class OKHttpClientWrapper {

    /**
     * This must be assigned before it is first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var client: OkHttpClient

    var codeHandlers: List<NetCodeHandler> = ArrayList()

    var responseCodeKey: IResponseCodeKey? = null

    var annotationProcessors: MutableList<IAnnotationProcessor> = ArrayList()

    var eventConfiguration: CallEventConfiguration? = null

    var enabled: Boolean = true

}
