/*
 * Bridge reply defaulting to code 200, null message and empty JSONObject data.
 */
package com.cyvetec.hybrid.protocol

import org.json.JSONObject

data class Response(val code: Int = 200, val message: String? = null, val data: JSONObject? = JSONObject())
