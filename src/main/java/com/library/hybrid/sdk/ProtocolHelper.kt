/*
 * Turns a Response's code, message and data into JSON inside a javascript: URL that passes it to
 * the named callback as a single-quoted string.
 */
package com.library.hybrid.sdk

import com.cyvetec.hybrid.protocol.Response
import org.json.JSONObject

fun Response.getResponseAsJsString(callback: String): String {
    val jsonObj = JSONObject().apply {
        put("code", code)
        put("message", message)
        put("data", data)
    }

    val content = jsonObj.toString().escapeForJsString()
    return "javascript:$callback('$content')"
}

/**
 * Escapes text so it survives a single-quoted literal in a javascript: URL: It's becomes It\'s,
 * and percent becomes \x25 so URL decoding leaves it alone.
 */
private fun String.escapeForJsString(): String {
    val sb = StringBuilder(length)
    for (c in this) {
        when (c) {
            '\\' -> sb.append("\\\\")
            '\'' -> sb.append("\\'")
            '%' -> sb.append("\\x25")
            '\u2028' -> sb.append("\\u2028")
            '\u2029' -> sb.append("\\u2029")
            else -> sb.append(c)
        }
    }
    return sb.toString()
}
