/*
 * Adapts one MMKV instance to IKvOperation. Reads delegate directly with the caller's default, and
 * objects travel as Gson JSON strings through getString and putString. Mutators return this for
 * chaining. putInt, putFloat, putString and putBoolean ignore a null or empty name. Every put call
 * goes straight into MMKV rather than into a pending editor, and commit and apply are forwarded
 * after the writes have been made.
 */
package com.cyvetec.library.kv.impl

import android.text.TextUtils
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.kv.api.IKvOperation
import com.tencent.mmkv.MMKV

internal class MMKvOperation(private val mmkv: MMKV) : IKvOperation {

    override fun getInt(name: String?, default: Int): Int {
        return mmkv.getInt(name, default)
    }

    override fun getFloat(name: String?, default: Float): Float {
        return mmkv.getFloat(name, default)
    }

    override fun getLong(name: String?, default: Long): Long {
        return mmkv.getLong(name, default)
    }

    override fun getString(name: String?, default: String?): String? {
        return mmkv.getString(name, default)
    }

    override fun getBoolean(name: String?, default: Boolean): Boolean {
        return mmkv.getBoolean(name, default)
    }

    override fun <T> getObject(name: String?, clazz: Class<T>): T? {
        // A null or empty name returns null without reading storage.
        if (TextUtils.isEmpty(name)) {
            return null
        }
        // A missing key falls back to the JSON text "{}" rather than null before conversion to
        // clazz.
        return GsonUtil.fromJson(mmkv.getString(name, "{}"), clazz)
    }

    /**
     * Values are stored as JSON strings through putString, so empty names are skipped twice over.
     */
    override fun putObject(name: String?, value: Any?) {
        if (TextUtils.isEmpty(name)) {
            return
        }
        putString(name, GsonUtil.toJson(value))
    }

    /**
     * Returns an empty map when allKeys gives null; every value comes from getString with "" as
     * the default.
     */
    override fun getAll(): Map<String, Any> {
        // MMKV keeps no value types and its getAll throws; values are read back as strings.
        return mmkv.allKeys()?.associateWith { mmkv.getString(it, "") as Any } ?: emptyMap()
    }

    override fun contains(name: String?): Boolean {
        return mmkv.contains(name)
    }

    override fun remove(name: String?): IKvOperation {
        // Unlike most puts, the name is passed on without an emptiness check.
        mmkv.remove(name)
        return this
    }

    override fun putInt(name: String?, value: Int): IKvOperation {
        if (TextUtils.isEmpty(name)) {
            return this
        }
        mmkv.putInt(name, value)
        return this
    }

    override fun putFloat(name: String?, value: Float): IKvOperation {
        if (TextUtils.isEmpty(name)) {
            return this
        }
        mmkv.putFloat(name, value)
        return this
    }

    override fun putLong(name: String?, value: Long): IKvOperation {
        mmkv.putLong(name, value)
        return this
    }

    override fun putString(name: String?, value: String?): IKvOperation {
        if (TextUtils.isEmpty(name)) {
            return this
        }
        mmkv.putString(name, value)
        return this
    }

    override fun putBoolean(name: String?, value: Boolean): IKvOperation {
        if (TextUtils.isEmpty(name)) {
            return this
        }
        mmkv.putBoolean(name, value)
        return this
    }

    override fun commit(): Boolean {
        // Forwarded unchanged; the Boolean result is MMKV's.
        return mmkv.commit()
    }

    override fun apply() {
        mmkv.apply()
    }

    override fun clear(): IKvOperation {
        // Removes every key in this store, including keys written elsewhere under the same ID.
        mmkv.clear()
        return this
    }
}
