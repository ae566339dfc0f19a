/*
 * Wraps an optional app schema, serialized by Gson under the key app_schema, or as "{}" when
 * blank.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.utils.GsonUtil

class SchemaData(@SerializedName("app_schema") private val appSchema: String? = null) {
    fun toJsonString(): String {
        return if (TextUtils.isEmpty(appSchema)) "{}" else GsonUtil.toJson(this)
    }
}
