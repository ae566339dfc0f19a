/*
 * Loads page-tracking configuration from two asset JSON files once, when the object is first used,
 * and copies the entry named by a model's ModelTrack annotation into a TrackContext. The init
 * block merges the two files into one JSONObject, and addModelData looks up that merged object by
 * the annotation's modelName through getConfigData.
 */
package com.cyvetec.library.businessbase.track

import android.text.TextUtils

import com.cyvetec.library.base.utils.IOUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.library.tracker.annotation.ModelTrack

import java.util.Collections

import org.json.JSONObject

object ContextJsonUtil {
    private val pageConfigJson: JSONObject

    init {
        pageConfigJson = JSONObject(IOUtils.readAssetText("common_page.json"))
        val communityJson = JSONObject(IOUtils.readAssetText("community_page.json"))
        val communityKeys = communityJson.keys()
        var key: String
        while (communityKeys.hasNext()) {
            key = communityKeys.next()
            // Keys from community_page.json overwrite same-named keys from common_page.json.
            pageConfigJson.put(key, communityJson.opt(key))
        }
    }

    fun addModelData(trackContext: TrackContext, model: Any?) {
        if (model != null && model.javaClass?.isAnnotationPresent(ModelTrack::class.java) == true) {
            val modelTrack = model.javaClass?.getAnnotation(ModelTrack::class.java)
            val modelName = modelTrack?.modelName
            if (!TextUtils.isEmpty(modelName)) {
                trackContext.addData(getConfigData(modelName!!))
            }
        }
    }

    private fun getConfigData(key: String): Map<String, Any> {
        val data = pageConfigJson.optJSONObject(key)
        if (data != null) {
            LogUtils.trace(TAG, "value for $key : $data ")
            val map = mutableMapOf<String, Any>()
            for (oneKey in data.keys()) {
                val value = data.opt(oneKey)
                map[oneKey] = value
            }

            return map
        }
        // A missing or non-object entry yields an empty map, which is then passed to addData.
        return Collections.emptyMap()
    }

    private val TAG = ContextJsonUtil::class.java.simpleName
}
