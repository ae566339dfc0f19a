/*
 * Keeps per-call data outside the immutable OkHttp Request. A request is linked to its data by the
 * kk_net_inner_call_id header, whose value selects a NetCallAdapter call context that holds the
 * data map; putData, getData and getDataMap all go through it. It also reads numeric headers and
 * rewrites headers on an existing request.
 */
package com.cyvetec.library.net.util

import android.text.TextUtils
import com.cyvetec.library.base.utils.ReflectUtils
import com.cyvetec.library.net.client.retrofit.calladapter.NetCallAdapter
import okhttp3.Request
import java.util.HashMap

/**
 * 从request中获取数据
 *
 *
 */
object RequestHelper {

    /**
     * 注册数据
     *
     */
    fun putData(request: Request?, key: String?, data: Any?) {
        if (request != null && data != null) {
            // A null request or null data, an empty key, or a request without a call id header
            // means nothing is stored; the last case is logged as an error.
            if (TextUtils.isEmpty(key)) {
                return
            }
            val callId = request.header("kk_net_inner_call_id")
            if (TextUtils.isEmpty(callId)) {
                KKNetLogger.logger.logError(TAG, "registerData ---------> callId is Empty: $callId")
                return
            }
            val context = NetCallAdapter.getCallContext(callId!!)
            context.getDataMap()[key!!] = data
        }
    }

    /**
     * 获取全部数据
     */
    fun getDataMap(request: Request?): HashMap<String, Any?> {
        val dataMap = HashMap<String, Any?>()
        if (request != null) {
            val callId = request.header("kk_net_inner_call_id")
            if (TextUtils.isEmpty(callId)) {
                KKNetLogger.logger.logInfo(TAG, "getDataMap ---------> callId is Empty: $callId")
                return dataMap
            }
            // The data is copied into a new map, so changes to the result do not reach the call
            // context.
            dataMap.putAll(NetCallAdapter.getCallContext(callId!!).getDataMap())
        }
        return dataMap
    }

    /**
     * 获取数据
     *
     */
    fun <T> getData(request: Request?, key: String?): T? {
        if (request != null) {
            val callId = request.header("kk_net_inner_call_id") ?: return null
            val data = NetCallAdapter.getCallContext(callId).getDataMap()[key]
            return if (data != null) {
                // The cast is unchecked, so a stored value of another type fails only where the
                // caller uses it as T.
                data as T
            } else null
        }
        return null
    }


    /**
     * 获取long类型的header
     *
     */
    fun getLongHeader(request: Request?, key: String?, default: Long): Long {
        if (request == null || TextUtils.isEmpty(key)) {
            return default
        }
        // A missing or non-numeric header gives default, e.g. "30" gives 30 but "abc" gives
        // default.
        return request.header(key!!)?.toLongOrNull() ?: default
    }

    /**
     * 设置header
     *
     */
    fun setHeader(request: Request?, name: String?, value: String?) {
        if (name == null || request == null || value == null) {
            return
        }

        // Request offers no setter for headers, so its headers field is replaced by reflection
        // with a copy in which name has only this value.
        ReflectUtils.setFieldValue(
            Request::class.java,
            request,
            "headers",
            request.headers().newBuilder().set(name, value).build()
        )
    }

    private const val TAG = "RequestHelper"
}
