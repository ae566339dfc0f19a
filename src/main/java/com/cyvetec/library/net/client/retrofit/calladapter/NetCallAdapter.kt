package com.cyvetec.library.net.client.retrofit.calladapter

import com.cyvetec.library.net.call.RealCall
import com.cyvetec.library.net.client.ok.OkClientManager
import com.cyvetec.library.net.util.RequestHelper
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

/**
 * Adapts Retrofit calls to [RealCall]. Also keeps the data that interceptors attach to a call,
 * keyed by the call id header, until the call is done.
 */
class NetCallAdapter<R>(
    private val responseType: Type,
    private val annotations: List<Annotation>,
    private val client: OkHttpClient
) : CallAdapter<R, RealCall<R>> {

    override fun responseType(): Type = responseType

    /**
     * The client's annotation processors turn the service method's annotations into data of the
     * call, read later by the interceptors.
     */
    override fun adapt(call: Call<R>): RealCall<R> {
        // With no processors, nothing is attached to the call.
        val processors = OkClientManager.getAnnotationProcessors(client)
        if (!processors.isNullOrEmpty()) {
            val request = call.request()
            processors.forEach { processor ->
                processor.processAnnotations(annotations).forEach { RequestHelper.putData(request, it.key, it.value) }
            }
        }
        // Built for every call, whatever was attached.
        return RealCall(call, client)
    }

    class Factory(private val client: OkHttpClient) : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            // Null lets Retrofit try the next factory for other return types.
            if (getRawType(returnType) != RealCall::class.java) {
                return null
            }
            // A raw RealCall carries no response type to hand to Retrofit.
            check(returnType is ParameterizedType) { "RealCall return type must be parameterized as RealCall<Foo>" }
            // For RealCall<out Foo> the upper bound Foo becomes the response type.
            return NetCallAdapter<Any>(getParameterUpperBound(0, returnType), annotations.toList(), client)
        }
    }

    /**
     * Data attached to one call.
     */
    class CallContext {
        private val dataMap = HashMap<String, Any?>()

        /**
         * The live map, not a copy; changes go straight into the call's data.
         */
        fun getDataMap(): HashMap<String, Any?> = dataMap
    }

    companion object {
        private val callContexts = ConcurrentHashMap<String, CallContext>()

        @JvmStatic
        fun getCallContext(callId: String): CallContext = callContexts.getOrPut(callId) { CallContext() }

        @JvmStatic
        fun removeCallId(callId: String?) {
            if (callId != null) {
                callContexts.remove(callId)
            }
        }
    }
}
