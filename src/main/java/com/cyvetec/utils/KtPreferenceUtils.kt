/*
 * Property delegate that reads and writes one named key in a store chosen by mode: 1 basic, 2 VIP
 * package, 3 VIP account, any other value basic. Both reads and writes dispatch on the runtime
 * type of the value. Long, String, Int, Boolean and Float are supported, and anything else throws
 * IllegalArgumentException. Each delegate instance opens its store handles lazily on first use.
 */
package com.cyvetec.utils

import android.content.Context
import com.cyvetec.library.keyValueStorage.sp.KvManager
import com.cyvetec.library.kv.api.IKvOperation
import com.cyvetec.library.kv.api.KvMode
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class KtPreferenceUtils<T>(
    private val context: Context,
    private val name: String,
    private val defaultValue: T,
    private val mode:Int
) : ReadWriteProperty<Any?, T> {

    companion object {
        private const val BASIC_KEY = "com_cyvetec_comic_android"
        private const val VIP_PAY_KEY = "vip_pay_com_cyvetec_comic_android"
        private const val VIP_PAY_ACCOUNT_KEY = "vip_pay_account_com_cyvetec_comic_android"
    }

    /**
     * Each lazy opens its store in single-process mode, and only when getPrefsByMode first selects
     * that store.
     */
    val prefs by lazy {
        KvManager.getKeyValueOperation(BASIC_KEY, KvMode.SINGLE_PROCESS_MODE)
    }

    val vipPrefs by lazy {
        KvManager.getKeyValueOperation(VIP_PAY_KEY, KvMode.SINGLE_PROCESS_MODE)
    }

    val vipAccountPrefs by lazy {
        KvManager.getKeyValueOperation(VIP_PAY_ACCOUNT_KEY, KvMode.SINGLE_PROCESS_MODE)
    }

    override operator fun getValue(thisRef: Any?, property: KProperty<*>): T =
        readValue(name, defaultValue)

    override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) =
        putValue(name, value)

    /**
     * Any mode other than 2 or 3 falls back to the basic store.
     */
    fun getPrefsByMode(): IKvOperation {
        return when (mode) {
            1 -> prefs
            2 -> vipPrefs
            3 -> vipAccountPrefs
            else -> prefs
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <U> putValue(key: String, value: U): Unit = with(getPrefsByMode()) {
        when (value) {
            is Long -> putLong(key, value)
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Boolean -> putBoolean(key, value)
            is Float -> putFloat(key, value)
            else -> throw IllegalArgumentException("This type can be saved into Preferences")
        }.apply()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> readValue(key: String, defaultValue: T): T = with(getPrefsByMode()) {
        // The type of defaultValue picks the getter, not the stored data. For example, a default
        // of 0 reads with getInt and 0L reads with getLong. A null string result falls back to the
        // default.
        val res: Any = when (defaultValue) {
            is Long -> getLong(key, defaultValue)
            is String -> getString(key, defaultValue) ?: defaultValue
            is Int -> getInt(key, defaultValue)
            is Boolean -> getBoolean(key, defaultValue)
            is Float -> getFloat(key, defaultValue)
            else -> throw IllegalArgumentException("This type can be saved into Preferences")
        }
        // The unchecked cast holds because the getter was chosen to match the default's type.
        res as T
    }

}
