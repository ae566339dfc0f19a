package com.cyvetec.library.debugTool

import android.content.Context
import com.cyvetec.library.base.Global
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Properties of the debug tool kept in its own SharedPreferences file.
 */
object DebugSharePreferenceDelegate {

    private const val PREFS = "assist_debug_tool"

    fun <T> preference(key: String, default: T): ReadWriteProperty<Any?, T> = object : ReadWriteProperty<Any?, T> {
        // The context is looked up on the first get or set, not when the property is declared.
        private val prefs by lazy { Global.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE) }

        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: Any?, property: KProperty<*>): T = when (default) {
            is String -> prefs.getString(key, default)
            is Boolean -> prefs.getBoolean(key, default)
            is Int -> prefs.getInt(key, default)
            is Long -> prefs.getLong(key, default)
            is Float -> prefs.getFloat(key, default)
            else -> throw IllegalArgumentException("unsupported preference type for $key")
        } as T

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            val editor = prefs.edit()
            // A null value matches no branch and throws, so it cannot clear the key.
            when (value) {
                is String -> editor.putString(key, value)
                is Boolean -> editor.putBoolean(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                else -> throw IllegalArgumentException("unsupported preference type for $key")
            }
            // apply updates the in-memory values at once, so an immediate get sees the new value
            // while the disk write happens later.
            editor.apply()
        }
    }
}
