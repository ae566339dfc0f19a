package com.cyvetec.library.net.codeprocessor

import com.cyvetec.library.net.client.NetWorkClientManager
import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * Reads the business status of a raw response from the JSON fields its client names, without
 * consuming the body.
 */
object CodeProcessorHelper {

    /**
     * Code (null when absent) and message found in the body.
     */
    fun getCodePair(client: Any?, body: ResponseBody?): Pair<Int?, String?> {
        // A client without named fields gives (null, null).
        val key = NetWorkClientManager.getResponseCodeKey(client) ?: return Pair(null, null)
        body ?: return Pair(null, null)
        return try {
            // peek reads ahead without consuming, so the body can still be read later; it buffers
            // the whole body.
            val json = JSONObject(body.source().peek().readUtf8())
            // A non-numeric code or a body that is not a JSON object throws and yields (null,
            // null).
            val code = if (json.has(key.codeKey())) json.getInt(key.codeKey()) else null
            Pair(code, json.optString(key.messageKey(), null))
        } catch (e: Exception) {
            Pair(null, null)
        }
    }

    /**
     * A message alone does not count; only a code does.
     */
    fun hasCode(codePair: Pair<Int?, String?>): Boolean = codePair.first != null
}
