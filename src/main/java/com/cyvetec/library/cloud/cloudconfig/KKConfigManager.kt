/*
 * Serves as the front for the cloud config: it owns a cache, an updater that fills that cache from
 * the server, and the set of change listeners. The private constructor gives the updater the same
 * cache and registers this object as its data change listener. A sync started here therefore flows
 * back through onDataChanged to the listeners. Sync requests are refused outside the main process,
 * and all typed getters read straight from the cache.
 */
package com.cyvetec.library.cloud.cloudconfig

import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ProcessUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import java.util.concurrent.CopyOnWriteArraySet

open class KKConfigManager : CloudConfigDataChangeListener, IKKConfig {
    private val configCache: CloudConfigCache
    private val listeners: CopyOnWriteArraySet<OnConfigChangeListener>
    private val configUpdate: CloudConfigUpdate
    private val initBuilder: KKConfigInitBuilder

    /**
     * The process is checked here and again in sync(callback), so a call from another process only
     * logs and does nothing.
     */
    override fun sync() {
        if (!ProcessUtils.isMainProcess()) {
            LogUtils.errorFormat("CloudConfigUpdate", "当前进程非主进程: ${ProcessUtils.getProcessName()}，不允许发起云控请求！")
            return
        }
        sync(null)
    }

    override fun sync(callback: ConfigSyncCallback?) {
        if (!ProcessUtils.isMainProcess()) {
            LogUtils.errorFormat("CloudConfigUpdate", "当前进程非主进程: ${ProcessUtils.getProcessName()}，不允许发起云控请求！")
            return
        }
        configUpdate.startSync(callback)
    }

    /**
     * 配置数据有变化时，通知已注册的监听器
     */
    override fun onDataChanged(dataHasChanged: Boolean) {
        // A sync that brings no new data notifies nobody.
        if (dataHasChanged) {
            notifyChangeSuccessList()
        }
    }

    /**
     * UI 监听器切换到主线程回调，其余监听器在线程池中回调
     */
    private fun notifyChangeSuccessList() {
        // The copy-on-write set iterates a snapshot, so a listener registered during notification
        // is skipped this round rather than breaking the loop.
        val iterator = listeners.iterator()
        while (iterator.hasNext()) {
            val listener = iterator.next()
            // UI listeners are posted to the main thread; every other listener runs on the thread
            // pool, one task each.
            if (listener is OnConfigChangeUIListener) {
                ThreadPoolUtils.runOnMainThread(Runnable {
                    listener.onChangeSuccessListener()
                })
            } else {
                ThreadPoolUtils.execute(Runnable {
                    listener.onChangeSuccessListener()
                })
            }
        }
    }

    override fun registerListener(listener: OnConfigChangeListener?) {
        // Null is ignored, and a listener already in the set is not added twice.
        listener?.let { listeners.add(it) }
    }

    override fun getString(key: String?, defaultValue: String?): String {
        // A null from the cache becomes an empty string to meet the non-null return type.
        return configCache.getString(key, defaultValue) ?: ""
    }

    override fun getInt(key: String?, defaultValue: Int): Int {
        return configCache.getInt(key, defaultValue)
    }

    override fun getLong(key: String?, defaultValue: Long): Long {
        return configCache.getLong(key, defaultValue)
    }

    override fun getBoolean(key: String?, defaultValue: Boolean): Boolean {
        return configCache.getBoolean(key, defaultValue)
    }

    override fun <T> getNullableObject(key: String?, clazz: Class<T>): T? {
        return configCache.getObject(key, clazz)
    }

    override fun <T> getNotNullObject(key: String?, clazz: Class<T>): T {
        return configCache.getObjectOrNew(key, clazz)
    }

    override fun isIntEquals(key: String?, value: Int): Boolean {
        return configCache.isIntValueEqual(key, value)
    }

    override fun isInPercentHundred(key: String?, percent: Int): Boolean {
        return configCache.isInGroupB(key, percent)
    }

    private fun getConfigMap(): Map<String, String> {
        return configCache.getConfigs().toMutableMap()
    }

    private fun getCloudConfigJson(): String? {
        return configUpdate.getDebugResponse()
    }

    companion object {
        /**
         * @param initBuilder 初始化参数
         */
        fun create(initBuilder: KKConfigInitBuilder): IKKConfig {
            return KKConfigManager(initBuilder)
        }
    }

    private constructor(initBuilder: KKConfigInitBuilder) {
        this.initBuilder = initBuilder
        configCache = CloudConfigCache()
        listeners = CopyOnWriteArraySet()
        configUpdate = CloudConfigUpdate(this.configCache, this.initBuilder)
        // This is set after the updater exists, and the updater must be created after the cache it
        // shares.
        configUpdate.dataChangeListener = this
    }
}
