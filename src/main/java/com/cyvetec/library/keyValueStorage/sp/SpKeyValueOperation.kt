/*
 * Implements the key-value operations on top of one SharedPreferences instance. Reads go straight
 * to the preferences. Writes accumulate in a single lazily created editor that lives as long as
 * this object, and they reach storage only through apply or commit. A null or empty key turns
 * getters into returning the supplied default (or null for objects). The same key makes setters do
 * nothing and return this. Objects are stored as JSON strings through GsonUtil.
 */
package com.cyvetec.library.keyValueStorage.sp

import android.content.SharedPreferences
import android.text.TextUtils
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.kv.api.IKvOperation

/**
 *
 * SharePreference实现的[IKvOperation]
 *
 * */
class SpKeyValueOperation(sp: SharedPreferences) : IKvOperation {
    companion object {}

    private val preferences = sp
    override fun <T> getObject(key: String?, t: Class<T>): T? {
        if (TextUtils.isEmpty(key)) {
            return null
        }
        // When the key is absent, "{}" is parsed, so a missing entry yields whatever GsonUtil
        // produces for an empty JSON object rather than null.
        return GsonUtil.fromJson(preferences.getString(key, "{}"), t)
    }

    override fun putObject(key: String?, value: Any?) {
        if (TextUtils.isEmpty(key)) {
            return
        }
        // The JSON goes through putString, so it is buffered in the shared editor like any other
        // write.
        putString(key, GsonUtil.toJson(value))
    }

    override fun getInt(key: String?, defaultValue: Int): Int {
        if (TextUtils.isEmpty(key)) {
            return defaultValue
        }

        return preferences.getInt(key, defaultValue)
    }

    override fun getFloat(key: String?, defaultValue: Float): Float {
        if (TextUtils.isEmpty(key)) {
            return defaultValue
        }
        return preferences.getFloat(key, defaultValue)
    }

    override fun getLong(key: String?, defaultValue: Long): Long {
        if (TextUtils.isEmpty(key)) {
            return defaultValue
        }
        return preferences.getLong(key, defaultValue)
    }

    override fun getString(key: String?, defaultValue: String?): String? {
        if (TextUtils.isEmpty(key)) {
            return defaultValue
        }
        return preferences.getString(key, defaultValue)
    }

    override fun getBoolean(key: String?, defaultValue: Boolean): Boolean {
        if (TextUtils.isEmpty(key)) {
            return defaultValue
        }
        return preferences.getBoolean(key, defaultValue)
    }

    override fun getAll(): Map<String, Any> {
        // This is an unchecked cast of the preferences' full snapshot.
        return preferences.all as Map<String, Any>
    }

    override fun contains(key: String?): Boolean {
        // Unlike the other methods, contains does not short-circuit on an empty key; the key is
        // handed straight to the preferences.
        return preferences.contains(key)
    }

    override fun putInt(key: String?, value: Int): IKvOperation {
        if (TextUtils.isEmpty(key)) {
            return this
        }
        // The value is only staged; getters keep returning the stored value until apply or commit
        // runs.
        this.editor.putInt(key, value)
        return this
    }

    override fun putFloat(key: String?, value: Float): IKvOperation {
        if (TextUtils.isEmpty(key)) {
            return this
        }
        this.editor.putFloat(key, value)
        return this
    }

    override fun putLong(key: String?, value: Long): IKvOperation {
        if (TextUtils.isEmpty(key)) {
            return this
        }
        this.editor.putLong(key, value)
        return this
    }

    override fun putString(key: String?, value: String?): IKvOperation {
        if (TextUtils.isEmpty(key)) {
            return this
        }
        this.editor.putString(key, value)
        return this
    }

    override fun putBoolean(key: String?, value: Boolean): IKvOperation {
        if (TextUtils.isEmpty(key)) {
            return this
        }
        this.editor.putBoolean(key, value)
        return this
    }

    /**
     * Per the Android contract, apply writes in the background with no result, while commit writes
     * synchronously and reports success.
     */
    override fun apply() {
        this.editor.apply()
    }

    override fun commit(): Boolean {
        return this.editor.commit()
    }

    override fun clear(): IKvOperation {
        // A separate editor is committed at once here. Puts already staged in the shared editor
        // are not discarded, and a later apply or commit will still write them.
        preferences.edit().clear().commit()
        return this
    }

    override fun remove(key: String?): IKvOperation {
        if (TextUtils.isEmpty(key)) {
            return this
        }
        this.editor.remove(key)
        return this
    }

    /**
     * Created on the first write or flush and then reused for every later one.
     */
    private val editor by lazy { preferences.edit() }
}
