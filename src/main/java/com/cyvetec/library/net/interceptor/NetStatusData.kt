/*
 * Carries the result of one call: type, code, message, request, optional response and timing
 * entries keyed by NetRecordItemType.
 */
package com.cyvetec.library.net.interceptor

import com.cyvetec.library.net.event.CycleItem
import com.cyvetec.library.net.event.NetRecordItemType
import com.cyvetec.library.net.request.NetRequest
import com.cyvetec.library.net.response.NetResponse

/**
 * class NetStatusData
 *
 * Response数据
 */
class NetStatusData(
    // 类型
    val type: Int,
    // 状态码
    val code: Int,
    // 信息
    val message: String?,
    // 请求实体
    val request: NetRequest,
    // 返回实体
    val response: NetResponse?,
    // 性能时间节点信息
    var cycleItems: HashMap<NetRecordItemType, CycleItem>?
) {
    /**
     * Decided by the response alone, so a null response counts as failure whatever the code.
     */
    fun isSuccess(): Boolean {
        return response?.isSuccessful() == true
    }
}
