/*
 * Marks the start and end of a call. It reads the internal call id header, records NET_START on
 * the listener registered for the request, proceeds, and once the response returns removes that id
 * from NetCallAdapter.
 */
package com.cyvetec.library.net.interceptor

import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.net.client.retrofit.calladapter.NetCallAdapter
import com.cyvetec.library.net.event.BaseCallEventListener
import com.cyvetec.library.net.event.BaseNetCallEventListenerManager
import com.cyvetec.library.net.event.NetEventType

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * class NetFirstInterceptor
 *
 * 最前面的Interceptor
 */
internal class NetFirstInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val callId = request.header("kk_net_inner_call_id")
        val listener: BaseCallEventListener? = BaseNetCallEventListenerManager.getListener(request)
        listener?.recordEvent(NetEventType.NET_START)
        val response = chain.proceed(chain.request())
        LogUtils.info(
            "RequestHelper",
            "removeCallId: $callId"
        )
        // Reached only when proceed returns without throwing; a missing header passes null here.
        NetCallAdapter.removeCallId(callId)
        return response
    }
}
