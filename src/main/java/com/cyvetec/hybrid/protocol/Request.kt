package com.cyvetec.hybrid.protocol

import org.json.JSONObject

/**
 * One call of a hybrid protocol: [params] is the JSON the page passed ([data] reads the same object).
 */
class Request(
    val scheme: String,
    val eventName: String,
    val callbackId: String?,
    val params: JSONObject?,
    val appId: String?,
    val url: String?,
    val extra: Any?
) {
    /**
     * The same object as params, not a copy; null whenever params is null.
     */
    val data: JSONObject?
        get() = params
}
