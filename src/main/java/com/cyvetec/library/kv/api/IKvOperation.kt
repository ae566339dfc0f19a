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
     * Mutators return this so calls can be chained before commit2 or apply2.
     */
    fun clear2(): IKvOperation

    fun remove2(name: String?): IKvOperation

    fun putFloat2(name: String?, value: Float): IKvOperation

    fun putInt3(name: String?, value: Int): IKvOperation

    fun putLong2(name: String?, value: Long): IKvOperation

    fun putString2(name: String?, value: String?): IKvOperation

    fun putBoolean2(name: String?, value: Boolean): IKvOperation

    /**
     * commit2 reports success as a Boolean; apply2 returns nothing.
     */
    fun commit2(): Boolean

    fun apply2()

    /*
     * The same operations under their plain names.
     */
    fun clear(): IKvOperation = clear2()

    fun remove(name: String?): IKvOperation = remove2(name)

    fun putFloat(name: String?, value: Float): IKvOperation = putFloat2(name, value)

    fun putInt(name: String?, value: Int): IKvOperation = putInt3(name, value)

    fun putLong(name: String?, value: Long): IKvOperation = putLong2(name, value)

    fun putString(name: String?, value: String?): IKvOperation = putString2(name, value)

    fun putBoolean(name: String?, value: Boolean): IKvOperation = putBoolean2(name, value)

    fun commit(): Boolean = commit2()

    fun apply() = apply2()
}
