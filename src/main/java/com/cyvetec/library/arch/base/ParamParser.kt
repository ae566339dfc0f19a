/*
 * Reads a Parcelable parameter from an Intent through the internal parser.
 */
package com.cyvetec.library.arch.base

import android.content.Intent
import android.os.Parcelable
import java.lang.reflect.Type

object ParamParser {

    /**
     * type 需使用 object : TypeToken<TestPageType<AutoRefuseData>>() {}.type
     * 不能使用 object : TypeToken<TestPageType<AutoRefuseData>>() {}.javaClass
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T: Parcelable> parseParam(intent: Intent?, key: String, type: Type): T? {
        // A null intent yields null without touching the parser; otherwise the bundle built from
        // the intent and its query is read by key.
        return if (intent != null) {
            com.cyvetec.android.internal.ParamParser.getParcelable<T>(com.cyvetec.android.internal.ParamParser.getBundleWithQuery(intent), key, false, type, null)
        } else {
            null
        }
    }

}
