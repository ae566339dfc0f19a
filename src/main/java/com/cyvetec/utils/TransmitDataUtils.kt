/*
 * Attaches a map to a tracking context under the map's "business_id" string. A null context,
 * non-map data, or a map without a String business_id is silently ignored.
 */
package com.cyvetec.utils

import com.cyvetec.library.tracker.TrackContext

/**
 * 传递的数据需要满足以下格式：
 * {
 *     <business_id> : string 用于唯一标示一个业务
 *     <业务自定义数据>
 * }
 */
object TransmitDataUtils {

    fun transmitBusinessData(context: TrackContext?, data: Any?) {
        if (context == null) {
            return
        }
        when (data) {
            is Map<*, *> -> {
                val businessId = data["business_id"]
                if (businessId is String) {
                    context.addTransmitData(businessId, data)
                }
            }
        }
    }
}
