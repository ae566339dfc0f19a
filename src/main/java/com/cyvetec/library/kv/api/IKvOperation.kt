package com.cyvetec.library.kv.api

interface IKvOperation {

    /**
     * Getters return the given default when the key is absent.
     */
    fun getFloat(name: String?, default: Float): Float

    fun getInt(name: String?, default: Int): Int

    fun getLong(name: String?, default: Long): Long

    fun <T> getObject(name: String?, clazz: Class<T>): T?

    fun getString(name: String?, default: String?): String?

    fun getAll(): Map<String, Any?>?

    fun putObject(name: String?, value: Any?)

    fun contains(name: String?): Boolean

    fun getBoolean(name: String?, default: Boolean): Boolean

    /**
     * Mutators return this so calls can be chained before commit or apply.
     */
    fun clear(): IKvOperation

    fun remove(name: String?): IKvOperation

    fun putFloat(name: String?, value: Float): IKvOperation

    fun putInt(name: String?, value: Int): IKvOperation

    fun putLong(name: String?, value: Long): IKvOperation

    fun putString(name: String?, value: String?): IKvOperation

    fun putBoolean(name: String?, value: Boolean): IKvOperation

    /**
     * commit reports success as a Boolean; apply returns nothing.
     */
    fun commit(): Boolean

    fun apply()
}
