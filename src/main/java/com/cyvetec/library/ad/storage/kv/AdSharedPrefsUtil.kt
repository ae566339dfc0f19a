/*
 * Reads ad settings from a private shared preferences file that opens lazily on first use.
 */
package com.cyvetec.library.ad.storage.kv

import android.content.Context
import android.content.SharedPreferences

import com.cyvetec.library.base.Global

object AdSharedPrefsUtil {

    private val sharedPreferences: SharedPreferences by lazy {
        Global.getContext().getSharedPreferences(
            "com_cyvetec_lib_ad_shared_prefs",
            Context.MODE_PRIVATE
        )
    }

    fun isPersonalForbidden(): Boolean {
        // False unless set.
        return sharedPreferences.getBoolean("setting_switch_personal_forbid", false)
    }

    fun getUploadThreshold(): Int {
        // Defaults to 1 when the key was never written.
        return sharedPreferences.getInt("upload_threshold", 1)
    }

    fun getUploadRealtimeEvents(): String? {
        // Null when unset, and the string is returned unparsed.
        return sharedPreferences.getString("upload_realtime_events", null)
    }
}
