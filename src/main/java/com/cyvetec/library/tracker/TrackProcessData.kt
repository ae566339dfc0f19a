package com.cyvetec.library.tracker

import org.json.JSONObject

/**
 * 埋点中间数据
 */
data class TrackProcessData(
    var eventName: String,
    var trackData: Any?,
    var result: JSONObject? = null,
    var trackPage: Any? = null,
    var pageInfo: JSONObject? = null
)
