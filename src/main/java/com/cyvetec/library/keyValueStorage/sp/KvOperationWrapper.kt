/*
 * Forwards every key-value call to a backend chosen once, when the wrapper is constructed. The
 * reflective implementation is used when it can be built and returns an operation; otherwise the
 * code falls back to SpManager with the same file name and mode. Reads return the backend's
 * answers unchanged. Most mutators run on the backend and then return the backend itself rather
 * than this wrapper. Calls chained on a returned value therefore talk to the backend directly.
 * Buffered writes still need apply or commit on either object to be persisted.
 */
package com.cyvetec.library.keyValueStorage.sp

import com.cyvetec.library.base.utils.ReflectUtils
import com.cyvetec.library.kv.api.IKvImpl
import com.cyvetec.library.kv.api.IKvOperation
import com.cyvetec.library.kv.api.KvMode

/**
 *
 * KeyValueImpl包装器
 *
 * */
class KvOperationWrapper(filename: String?, mode: KvMode) : IKvOperation {
    companion object {}

    // Prefer the optional KeyValueImpl loaded by reflection, fall back to SharedPreferences
    private var delegate: IKvOperation =
        (ReflectUtils.newInstance(
            ReflectUtils.findConstructor("com.cyvetec.library.kv.impl.KeyValueImpl")
        ) as IKvImpl?)?.getKvOperation(filename, mode)
            ?: SpManager.getKeyValueOperation(filename, mode)

    /**
     * Returning the delegate, not this wrapper, is the pattern shared by clear, the numeric and
     * boolean puts, and remove.
     */
    override fun clear(): IKvOperation = delegate.also { it.clear() }

    override fun <T : Any?> getObject(key: String?, t: Class<T>): T? =
        delegate.getObject(key, t)

    override fun putInt(key: String?, value: Int): IKvOperation =
        delegate.also { it.putInt(key, value) }

    override fun contains(key: String?): Boolean =
        delegate.contains(key)

    override fun getLong(key: String?, defaultValue: Long): Long =
        delegate.getLong(key, defaultValue)

    override fun putFloat(key: String?, value: Float): IKvOperation =
        delegate.also { it.putFloat(key, value) }

    override fun getInt(key: String?, defaultValue: Int): Int =
        delegate.getInt(key, defaultValue)

    override fun putLong(key: String?, value: Long): IKvOperation =
        delegate.also { it.putLong(key, value) }

    override fun getFloat(key: String?, defaultValue: Float): Float =
        delegate.getFloat(key, defaultValue)

    /**
     * Unlike the other puts, this returns whatever the delegate's putString returns instead of the
     * delegate itself.
     */
    override fun putString(key: String?, value: String?): IKvOperation =
        delegate.putString(key, value)

    override fun putBoolean(key: String?, value: Boolean): IKvOperation =
        delegate.also { it.putBoolean(key, value) }

    override fun getBoolean(key: String?, defaultValue: Boolean): Boolean =
        delegate.getBoolean(key, defaultValue)

    /**
     * Both apply and commit just forward, so persistence behaviour and the boolean success result
     * come entirely from the chosen backend.
     */
    override fun apply() = delegate.apply()

    override fun commit(): Boolean = delegate.commit()

    override fun getAll(): Map<String, Any?>? =
        delegate.getAll()

    override fun getString(key: String?, defaultValue: String?): String? =
        delegate.getString(key, defaultValue)

    /**
     * The delegate's own result is returned as is.
     */
    override fun putObject(key: String?, value: Any?) =
        delegate.putObject(key, value)

    override fun remove(key: String?): IKvOperation = delegate.also { it.remove(key) }
}
