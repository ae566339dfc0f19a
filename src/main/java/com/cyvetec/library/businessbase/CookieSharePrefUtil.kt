/*
 * Saves, removes and reads one cookie string under the key "cookie" in a multi-process key-value
 * store named by spName; the editor is opened only on first use.
 */
package com.cyvetec.library.businessbase

import com.cyvetec.library.keyValueStorage.sp.KvManager
import com.cyvetec.library.kv.api.IKvOperation
import com.cyvetec.library.kv.api.KvMode

/**
 * Cookie SharedPreference 存储模块
 */

object CookieSharePrefUtil {
    @JvmStatic
    val spName: String = "com_cyvetec_comic_account"

    val editor: IKvOperation by lazy { KvManager.getKeyValueOperation(spName, KvMode.MULTI_PROCESS_MODE) }

    fun saveCookie(cookie: String) {
        editor.putString("cookie", cookie)
        editor.apply()
    }

    fun removeCookie() {
        editor.remove("cookie")
        editor.apply()
    }

    fun getCookie(): String {
        // Never returns null: a missing or null value falls back to an empty string.
        return editor.getString("cookie", "") ?: ""
    }

}
