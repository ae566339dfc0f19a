/*
 * Provider for reading cloud-controlled config values by key through typed getters with defaults
 * or null, plus change listeners and sync callbacks. Callers register sync callbacks, optionally
 * delayed, or an onSynced lambda to learn when a sync finishes. They can also ask whether a key
 * falls in a given bucket.
 */
package com.cyvetec.library.common.cloudconfig

import com.cyvetec.android.arouter.facade.template.IProvider

/**
 * 获取云控配置参数的服务接口
 *
 */
interface ICloudConfigService : IProvider {
    /**
     * 自动刷新时，云控参数更新回调接口
     */
    interface CloudConfigChangedListener {
        fun onConfigChanged()
    }
    /**
     * Adds no members, so it differs from CloudConfigChangedListener only by type.
     */
    interface CloudConfigChangedUiListener : CloudConfigChangedListener
    interface CloudConfigSyncCallback {
        /**
         * success tells whether the sync attempt succeeded.
         */
        fun onSyncResult(success: Boolean)
    }
    /**
     * Adds no members, so it differs from CloudConfigSyncCallback only by type.
     */
    interface CloudConfigSyncUiCallback : CloudConfigSyncCallback

    /**
     * 获取int类型的参数值，没有则返回默认值
     */
    fun getInt(key: String, defaultValue: Int): Int

    /**
     * 获取long类型的参数值，没有则返回默认值
     */
    fun getLong(key: String, defaultValue: Long): Long

    /**
     * 获取指定对象类型的参数值，没有则返回null
     */
    fun <T> getObject(key: String, type: Class<T>): T?

    /**
     * 获取string类型的参数值，没有则返回空字符串
     */
    fun getString(key: String): String?

    /**
     * 获取string类型的参数值，没有则返回默认值
     */
    fun getStringOrDefault(key: String, defaultValue: String): String?

    fun addSyncCallback(callback: CloudConfigSyncCallback)
    fun addSyncCallbackWithDelay(callback: CloudConfigSyncCallback, delay: Long)
    /**
     * Takes a plain Kotlin lambda, which gets no success flag.
     */
    fun onSynced(callback: () -> Unit)

    /**
     * Unlike getObject, no default applies, and null is the answer for a missing key.
     */
    fun <T> getObjectOrNull(key: String, type: Class<T>): T?
    fun getStringOrNull(key: String, defaultValue: String?): String?

    /**
     * 判断指定云控项是否在本次分桶中
     * @param key 云控项
     * @param bucket 桶
     */
    fun isHitBucket(key:String, bucket:Int) : Boolean

}
