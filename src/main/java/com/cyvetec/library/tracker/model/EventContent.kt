/*
 * Content part of an Event: lists of strings, a string map, business JSON text and an optional
 * extra JSONObject.
 */
package com.cyvetec.library.tracker.model

import com.cyvetec.library.tracker.util.GsonUtil

import java.io.Serializable

import org.json.JSONObject

class EventContent : Serializable {
    /**
     * 赫拉迪克统计
     */
    var transmitData: List<String>? = null

    /**
     * 公共统计
     */
    var comInfo: Map<String, String>? = null

    /**
     * 业务统计Gson字符串
     */
    var busInfo: String? = null

    /**
     * 指定上报数据字段信息
     */
    var abTestSign: List<String>? = null

    /**
     * 额外字段信息
     */
    var extraJson: JSONObject? = null


    /**
     * Appends extraJson's own JSONObject text after the Gson dump; a null extraJson prints as
     * "null".
     */
    val showTextInViewer: String
        get() = GsonUtil.toJson(this) + "\nextra : " + extraJson
}
