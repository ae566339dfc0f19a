/*
 * A read/write property delegate that keeps one key in the key-value file
 * com_cyvetec_media_picker, which it gets lazily from KvManager. Reads pick the typed getter from
 * the default value's runtime type. Writes pick the putter from the new value's type and then call
 * apply. Only Long, String, Int, Boolean and Float are handled, and any other type throws
 * IllegalArgumentException.
 */
package com.zalneren.kv

import android.content.Context

import com.cyvetec.library.keyValueStorage.sp.KvManager
import com.cyvetec.library.kv.api.IKvOperation

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * SharedPreferences 属性委托实现
 * 支持的类型: Long/String/Int/Boolean/Float
 *
 */
class KtPreferenceForMediaPickerUtils<T>(
    private val context: Context,
    private val prefsName: String,
    private val defaultValue: T
) : ReadWriteProperty<Any?, T> {

    val fileName = "com_cyvetec_media_picker"

    /**
     * The store is fetched only on the first read or write, once for each delegate instance.
     */
    val prefs: IKvOperation by lazy {
        KvManager.getKeyValueOperation(fileName)
    }

    val kvOperation: IKvOperation get() = prefs

    /**
     * The property name is ignored; the key is always prefsName.
     */
    public override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return readValue(prefsName, defaultValue)
    }

    public override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        writeValue(prefsName, value)
    }

    /**
     * The put method is chosen from the value's runtime type; unsupported types throw, and apply
     * runs after the put.
     */
    private fun <U> writeValue(key: String, data: U): Unit = kvOperation.run {
        when (data) {
            is Long -> putLong(key, data)
            is String -> putString(key, data)
            is Int -> putInt(key, data)
            is Boolean -> putBoolean(key, data)
            is Float -> putFloat(key, data)
            else -> throw IllegalArgumentException("This type can be saved into Preferences")
        }
    }.apply()

    @Suppress("UNCHECKED_CAST")
    private fun <V> readValue(key: String, defaultValue: V): V = kvOperation.run {
        val res = when (defaultValue) {
            is Long -> getLong(key, defaultValue)
            is String -> getString(key, defaultValue) ?: defaultValue
            is Int -> getInt(key, defaultValue)
            is Boolean -> getBoolean(key, defaultValue)
            is Float -> getFloat(key, defaultValue)
            else -> throw IllegalArgumentException("This type can be saved into Preferences")
        }
        // The cast holds because the branch was chosen by the default's own type; for example, an
        // Int default returns getInt's Int.
        res as V
    }
}
