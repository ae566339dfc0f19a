/*
 * Small org.json helpers: converting a collection to a string array, reading a string with a
 * fallback, and shallow copying or merging JSONObject keys into maps or other objects.
 */
package com.cyvetec.library.base.utils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object JSONUtils {
    @JvmStatic
    fun toJsonArray(objects: Collection<Any>?): JSONArray {
        var array = JSONArray()
        objects?.forEach {
            // Each element is stored as its toString(), so numbers and nested objects become
            // strings.
            array.put(it.toString())
        }
        return array
    }

    @JvmStatic
    fun optStringOrDefault(json: JSONObject, pName: String, defaultValue: String?): String? {
        val value = json.optString(pName)
        // optString returns "" for a missing key, so missing and empty values both fall back to
        // defaultValue.
        return if (value.isEmpty()) defaultValue else value
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun toMap(jsonObject: JSONObject?): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        jsonObject?.let {
            for (key in jsonObject.keys()) {
                jsonObject.get(key)?.also { map[key] = it }
            }
        }
        return map
    }

    @JvmStatic
    fun merge(jsonObject: JSONObject?, vararg appendJsonList: JSONObject?) {
        jsonObject?.let {
            for (obj in appendJsonList) {
                obj?.also {
                    for (key in obj.keys()) {
                        // Later objects overwrite earlier values for the same key. Null entries
                        // are skipped, and a null target does nothing.
                        jsonObject.put(key, obj.get(key))
                    }
                }
            }
        }
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun copy(src: JSONObject): JSONObject {
        // Only top-level entries are re-put, so nested objects and arrays are shared with src
        // rather than cloned.
        val dst = JSONObject()
        for (key in src.keys()) {
            val value = src.get(key)
            dst.put(key, value)
        }
        return dst
    }
}
