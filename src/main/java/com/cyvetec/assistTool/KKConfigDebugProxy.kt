/*
 * Implements IKKConfig on top of a local CloudConfigCache whose entries are persisted as JSON in
 * the "kkConfigResult" debug preference and reloaded at initialization. saveCurrentKKConfig copies
 * the live manager's entries into the cache by reflection. replaceConfigInstance then writes this
 * object into KKConfigManager's "sManager" field, and recoverConfigInstance writes the saved
 * manager back. The private setConfig, removeConfig, getConfig and getAllConfigList are reached by
 * reflection from KKConfigHandler, and each mutation re-serializes the cache into configResult.
 */
package com.cyvetec.assistTool

import com.google.gson.reflect.TypeToken
import com.cyvetec.app.KKConfigManager
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ReflectUtils
import com.cyvetec.library.cloud.cloudconfig.CloudConfigCache
import com.cyvetec.library.cloud.cloudconfig.ConfigSyncCallback
import com.cyvetec.library.cloud.cloudconfig.IKKConfig
import com.cyvetec.library.cloud.cloudconfig.OnConfigChangeListener
import com.cyvetec.library.debugTool.DebugSharePreferenceDelegate
import java.io.PrintWriter

object KKConfigDebugProxy : IKKConfig {
    /**
     * Filled by replaceConfigInstance; recoverConfigInstance relies on it, so
     * replaceConfigInstance has to run first.
     */
    private var originConfigManager: IKKConfig? = null
    private var cloudConfigCache = CloudConfigCache()
    /**
     * Every assignment is written to the debug preference, which lets edits outlive a restart.
     * "{}" stands for an empty map.
     */
    var configResult: String by DebugSharePreferenceDelegate.preference("kkConfigResult", "{}")
    /**
     * When true, saveCurrentKKConfig returns early, so the cached values are kept instead of being
     * overwritten by live ones.
     */
    private var isRemoteDebugOpen: Boolean by DebugSharePreferenceDelegate.preference("remoteDebug", false)

    init {
        // Restores entries saved by an earlier run; a null parse result leaves the cache empty.
        val data: Map<String, String>? = GsonUtil.fromJson(configResult, object : TypeToken<Map<String, String?>?>() {}.type) as Map<String, String>?
        if (data != null) {
            cloudConfigCache.getConfigs().putAll(data)
        }
    }

    fun getInstance(): KKConfigDebugProxy {
        return this
    }

    override fun registerListener(listener: OnConfigChangeListener?) {

    }

    override fun getInt(key: String?, defaultValue: Int): Int {
        return cloudConfigCache.getInt(key, defaultValue)
    }

    override fun getLong(key: String?, defaultValue: Long): Long {
        return cloudConfigCache.getLong(key, defaultValue)
    }

    fun getFloat(key: String?, defaultValue: Float): Float {
        return cloudConfigCache.getFloat(key, defaultValue)
    }

    override fun getString(key: String?, defaultValue: String?): String {
        // A null from the cache becomes "" to satisfy the non-null return type.
        return cloudConfigCache.getString(key, defaultValue) ?: ""
    }

    override fun getBoolean(key: String?, defaultValue: Boolean): Boolean {
        return cloudConfigCache.getBoolean(key, defaultValue)
    }

    /**
     * Syncing does nothing, so the cache changes only through saveCurrentKKConfig and the
     * reflective setters.
     */
    override fun sync(callback: ConfigSyncCallback?) {
    }

    override fun sync() {
    }

    override fun <T : Any?> getNullableObject(key: String?, t: Class<T>): T? {
        return cloudConfigCache.getObject<T>(key, t)
    }

    override fun <T : Any?> getNotNullObject(key: String?, t: Class<T>): T {
        return cloudConfigCache.getObjectOrNew<T>(key, t)
    }

    fun isInPercentHundred(key: String?): Boolean {
        return cloudConfigCache.isKeyInGroupB(key)
    }

    fun isInPercentThousand(key: String?): Boolean {
        return cloudConfigCache.isKeyInGroupA(key)
    }

    fun <T : Any?> getList(key: String?): List<T>? {
        return cloudConfigCache.getList<T>(key)
    }

    fun <T : Any?> getNotNullList(key: String?): List<T> {
        // A missing list comes back as an empty list instead of null.
        return cloudConfigCache.getList<T>(key) ?: emptyList()
    }

    fun <T : Any?, R : Any?> getHashMap(key: String?): HashMap<T, R>? {
        return cloudConfigCache.getHashMap<T, R>(key)
    }

    override fun isIntEquals(key: String?, value: Int): Boolean {
        return cloudConfigCache.isIntValueEqual(key, value)
    }

    fun isLongEquals(key: String?, value: Long): Boolean {
        return cloudConfigCache.isLongValueEqual(key, value)
    }

    fun isFloatEquals(key: String?, value: Float): Boolean {
        return cloudConfigCache.isFloatValueEqual(key, value)
    }

    fun isBooleanEquals(key: String?, value: Boolean): Boolean {
        return cloudConfigCache.matchesBoolean(key, value)
    }

    fun isStringEquals(key: String?, value: String?): Boolean {
        return cloudConfigCache.isValueEqual(key, value)
    }

    override fun isInPercentHundred(key: String?, value: Int): Boolean {
        return cloudConfigCache.isInGroupB(key, value)
    }

    fun isInPercentThousand(key: String?, value: Int): Boolean {
        return cloudConfigCache.isInGroupA(key, value)
    }

    fun unRegisterListener(listener: OnConfigChangeListener?) {
    }

    fun getAllConfigSize(): Int {
        return cloudConfigCache.size()
    }

    fun saveCurrentKKConfig() {
        if (isRemoteDebugOpen) {
            return
        }
        val configManager: IKKConfig = KKConfigManager.getInstance()
        // The copy only happens for the library KKConfigManager class, which declares the
        // "allConfigList" method invoked here; any other IKKConfig leaves the cache unchanged.
        if (configManager is com.cyvetec.library.cloud.cloudconfig.KKConfigManager) {
            val method = ReflectUtils.findDeclaredMethod(com.cyvetec.library.cloud.cloudconfig.KKConfigManager::class.java, "allConfigList")
            val res: Map<String, String>? = ReflectUtils.invokeObject<Map<String, String>>(method, configManager)
            if (null != res) {
                // putAll merges rather than replaces, but configResult stores only the snapshot.
                // For example, a cache of {a:1, b:2} plus a snapshot of {a:3} gives a cache of
                // {a:3, b:2}, while the persisted JSON holds only a:3.
                cloudConfigCache.getConfigs().putAll(res)
                configResult = GsonUtil.toJson(res)
            }

            LogUtils.trace("KKConfigDebugProxy", "saveCurrentKKConfig  $configResult")
        }
    }

    fun dump(args: Array<String>?, writer: PrintWriter?) {

    }

    /**
     * set the remote kk config result
     */
    private fun setConfig(key: String?, value: String?) {
        // A null key is ignored, while a null value is stored as given.
        if (key == null) {
            return
        }
        cloudConfigCache.put(key, value)
        // Re-serializing after each change keeps the preference in step with the cache.
        configResult = cloudConfigCache.toJson()
    }

    private fun removeConfig(key: String) {
        cloudConfigCache.remove(key)
        configResult = cloudConfigCache.toJson()
    }

    private fun getConfig(key: String): String? {
        return cloudConfigCache.getConfigs()[key]
    }

    fun containsConfig(key: String?):Boolean{
        return cloudConfigCache.containsKey(key)
    }

    private fun getAllConfigList(): Map<String, String?> {
        return cloudConfigCache.getConfigs()
    }

    fun replaceConfigInstance() {
        originConfigManager = KKConfigManager.getInstance()
        // Writes this proxy into the "sManager" field of KKConfigManager through ReflectUtils,
        // with originConfigManager passed as the target instance.
        ReflectUtils.setFieldValue(KKConfigManager::class.java, originConfigManager, "sManager", this)
    }

    fun recoverConfigInstance() {
        // Restores the manager saved by replaceConfigInstance into the same field.
        ReflectUtils.setFieldValue(KKConfigManager::class.java, originConfigManager, "sManager", originConfigManager)
    }

    fun clearConfigResult() {
        // Only the persisted JSON is reset; the in-memory cache keeps its entries.
        configResult = "{}"
    }
}
