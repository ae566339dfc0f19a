/*
 * Loads two asset JSON files once, on first use, and merges the top-level keys of
 * community_page.json into common_page.json, so a community entry replaces a common one with the
 * same key. Lookups return a page entry as a map or its actPage string.
 */
package com.cyvetec.library.tracker.util

import com.cyvetec.library.base.utils.IOUtils
import com.cyvetec.library.base.utils.LogUtils
import org.json.JSONObject

object ContextJsonUtil {
    private val TAG = ContextJsonUtil::class.java.simpleName
    /**
     * Initializers and init blocks run in textual order, so pageJson exists before the merge. A
     * missing asset or invalid JSON fails the object's initialization.
     */
    private val pageJson: JSONObject = JSONObject(IOUtils.readAssetText("common_page.json"))
    private const val KEY_PAGE_NAME = "actPage"

    init {
        val communityJson = JSONObject(IOUtils.readAssetText("community_page.json"))
        communityJson.keys()
            .forEach {
                pageJson.put(it, communityJson.opt(it))
            }
    }

    fun getTrackMapFromKey(name: String): Map<String, Any> {
        pageJson.optJSONObject(name)?.also { obj ->
            LogUtils.trace(TAG, "value for $name : $obj ")
            // A LinkedHashMap keeps the entry's key order. The values are the raw opt results, so
            // nested objects stay JSON types.
            val map = LinkedHashMap<String, Any>()
            obj.keys().forEach {
                val value = obj.opt(it)
                map[it] = value
            }

            return map
        }
        // Empty when the key is absent or its value is not a JSON object.
        return emptyMap()
    }

    fun getPageTrackerName(key: String?): String {
        pageJson.optJSONObject(key)?.also { obj ->
            return obj.optString(KEY_PAGE_NAME, "")
        }
        // Empty when the entry is missing or not an object; an entry without actPage also yields
        // "".
        return ""
    }

}
