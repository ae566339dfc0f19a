/*
 * Keeps an in-memory config cache in step with a remote config service and a persistent key-value
 * store. On construction in the main process it loads stored values on a worker thread. startSync
 * throttles requests by requestTimeLimit, queues callbacks and runs one fetch at a time. Each
 * response is checked by hashing the merged config list against metaInfo.allKeysMd5: a mismatch
 * drops the stored meta and fetches again, and once attempt reaches maxRetryCount the store is
 * cleared and the response applied unchecked. Applying persists meta, deletions and updates,
 * records the sync time, clears syncing, then notifies the listener and every queued callback.
 */
package com.cyvetec.library.cloud.cloudconfig

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.cyvetec.library.base.utils.EncryptUtils
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ProcessUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.base.utils.UriUtils
import com.cyvetec.library.keyValueStorage.sp.KvManager
import com.cyvetec.library.kv.api.IKvOperation
import com.cyvetec.library.kv.api.KvMode
import com.cyvetec.library.net.callback.Callback
import com.cyvetec.library.net.exception.NetException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

internal class CloudConfigUpdate(private var configCache: CloudConfigCache,
                                 val initBuilder: KKConfigInitBuilder) {
    /**
     * Starts at 0, so the first startSync always passes the throttle check.
     */
    @Volatile
    private var lastSyncTime = 0L

    /**
     * Disabling HTML escaping changes the JSON that checkMd5 hashes, because characters such as <
     * and & are written as-is rather than as unicode escapes.
     */
    private val gson: Gson by lazy {
        GsonBuilder()
                .registerTypeAdapter(CloudConfigItem::class.java, CloudConfigItemTypeAdapter())
                .disableHtmlEscaping()
                .create()
    }
    /**
     * Throttle window in milliseconds, 10 minutes (600,000) by default; it is replaced whenever
     * the "cloudRequestTimeLimit" key is loaded or updated.
     */
    private var requestTimeLimit = 10 * 60 * 1000L
    /**
     * Callbacks waiting on the current sync; they are added and drained under synchronized(this),
     * so each one is notified once.
     */
    private val syncCallbacks = CopyOnWriteArraySet<ConfigSyncCallback>()
    /**
     * Holds the config values; the meta store below holds only "metaInfo" and "debug_response", so
     * clearing this store leaves the meta intact.
     */
    private val configStorage: IKvOperation = KvManager.getKeyValueOperation("com_cyvetec_comic_config_android_" + initBuilder.appKey, KvMode.SINGLE_PROCESS_MODE)
    private val restClient: CloudRestClient = CloudRestClient(initBuilder)
    private val metaStorage: IKvOperation = KvManager.getKeyValueOperation("com_cyvetec_comic_config_android_meta_" + initBuilder.appKey, KvMode.SINGLE_PROCESS_MODE)
    /**
     * Keys deleted by server responses during this run; it also serves as the lock for
     * loadLocalData, which purges these keys from storage if they are still present.
     */
    private val deletedKeys = CopyOnWriteArraySet<String>()
    private val restInst: CloudNetInterface by lazy { restClient.createService(CloudNetInterface::class.java) }

    var dataChangeListener: CloudConfigDataChangeListener? = null
    @Volatile
    private var syncing = false

    companion object {
        /**
         * With 1, attempt 0 is MD5-checked and attempt 1, after a single mismatch, is applied
         * without a check.
         */
        private var maxRetryCount = 1
    }

    init {
        // In any other process the cache is not filled from storage, only by a sync.
        if (ProcessUtils.isMainProcess()) {
            loadLocalData()
        } else {
            LogUtils.errorFormat("CloudConfigUpdate", "当前进程非主进程: ${ProcessUtils.getProcessName()}，不允许加载本地数据！")
        }
    }

    /**
     * Matches are collected into a separate map first and removed afterwards, so the map is not
     * changed while it is being filtered; a null receiver does nothing.
     */
    internal fun <K, V> MutableMap<K, V>?.removeMatchingEntries(predicate: (Map.Entry<K, V>) -> Boolean) {
        this?.let {
            val matchingMap = this.filter {
                predicate.invoke(it)
            }
            matchingMap.forEach { (k, _) ->
                this.remove(k)
            }
        }
    }

    /**
     * The listener is called with true when storage held any entry, even if every entry was
     * skipped.
     */
    private fun loadLocalData() {
        ThreadPoolUtils.execute(Runnable {
            var hashData = false
            synchronized(deletedKeys) {
                val allKey = configStorage.getAll() ?: emptyMap()
                LogUtils.info("CloudConfigUpdate", "get allKey size:  ${allKey.size}")
                allKey.forEach { entry ->
                    when {
                        deletedKeys.contains(entry.key) -> {
                            configStorage.remove(entry.key).commit()
                        }

                        // Keys already in the cache are left alone, so a value written by a sync
                        // that finished first is not overwritten by the older stored value.
                        !configCache.containsKey(entry.key) -> {
                            val resultValue = entry.value as? String
                            if (resultValue == null) {
                                LogUtils.errorFormat("CloudConfigUpdate", "errorKey: ${entry.key}, resultValue is Null")
                            } else {
                                applyLocalValue(entry.key, resultValue)
                            }
                        }
                    }
                }
                LogUtils.errorFormat("CloudConfigUpdate", "加载本地数据成功！")
                dataChangeListener?.onDataChanged(allKey.isNotEmpty() || hashData)
            }
        })
    }

    /**
     * Inside the throttle window the callback gets onSyncSuccess at once on the caller's thread
     * and is not queued; otherwise it is queued and also served by a sync that is already running.
     */
    internal fun startSync(callback: ConfigSyncCallback?) {
        if (System.currentTimeMillis() - lastSyncTime < requestTimeLimit) {
            LogUtils.trace("CloudConfigUpdate", "小于限制时间，不发起请求")
            callback?.onSyncSuccess()
            return
        }
        synchronized(this) {
            callback?.let {
                syncCallbacks.add(it)
            }
        }
        if (syncing) {
            LogUtils.trace("CloudConfigUpdate", "当前正在加载中， 不在进行加载")
            return
        }
        syncing = true
        fetchConfig(0)
    }

    /**
     * UI callbacks run on the main thread and others on the pool; the set is cleared so a later
     * sync does not notify them again.
     */
    fun notifySyncFailed() {
        synchronized(this) {
            syncCallbacks.forEach { callback ->
                when (callback) {
                    is ConfigSyncUiCallback -> ThreadPoolUtils.runOnMainThread(Runnable {
                        callback.onSyncFailed()
                    })
                    else -> ThreadPoolUtils.execute(Runnable {
                        callback.onSyncFailed()
                    })
                }
            }
            syncCallbacks.clear()
        }
    }

    private fun notifySyncSuccess() {
        synchronized(this) {
            syncCallbacks.forEach { callback ->
                when (callback) {
                    is ConfigSyncUiCallback -> ThreadPoolUtils.runOnMainThread(Runnable {
                        callback.onSyncSuccess()
                    })
                    else -> ThreadPoolUtils.execute(Runnable {
                        callback.onSyncSuccess()
                    })
                }
            }
            syncCallbacks.clear()
        }
    }

    /**
     * 获取配置
     */
    private fun fetchConfig(attempt: Int) {
        // Null on the first sync or after retryFetch removed it.
        val oldMeta = metaStorage.getString("metaInfo", null)
        restInst.getCloudConfig(UriUtils.encode(oldMeta))
                .enqueueCallback(object : Callback<CloudConfigResponse> {
                    override fun onSuccessful(result: CloudConfigResponse) {
                        if (initBuilder.isDebugMode) {
                            metaStorage.putString("debug_response", GsonUtil.toJson(result)).commit()
                        }
                        handleResponse(result, attempt)
                    }

                    // No retry happens on network failure, and lastSyncTime is left unchanged, so
                    // the next startSync sends a request again.
                    override fun onFailure(e: NetException) {
                        syncing = false
                        notifySyncFailed()
                    }
                })
    }

    /**
     * Returns an empty string outside debug mode.
     */
    internal fun getDebugResponse(): String {
        if (!initBuilder.isDebugMode) {
            return ""
        }
        return metaStorage.getString("debug_response", "") ?: ""
    }

    /**
     * 处理返回的数据
     */
    internal fun handleResponse(result: CloudConfigResponse, attempt: Int) {
        // Example: attempt 0 fails the MD5 check, so retryFetch requests attempt 1; since 1 >=
        // maxRetryCount, the store is cleared and that response is applied without a check.
        when {
            attempt >= maxRetryCount -> {
                configStorage.clear().commit()
                applyResponse(result)
            }
            else -> {
                val md5Check = checkMd5(result)
                if (md5Check) {
                    LogUtils.trace("CloudConfigUpdate", "计算出的Md5符合，更新数据.")
                    applyResponse(result)
                }
                if (!md5Check) {
                    LogUtils.trace("CloudConfigUpdate", "计算出的Md5不符合，重新拉取数据.")
                    retryFetch(attempt)
                }
            }
        }
    }

    /**
     * The listener and callbacks are notified even when the response reports no changes; only the
     * writes are skipped.
     */
    private fun applyResponse(result: CloudConfigResponse) {
        val hasChanges = result.hasChanges()
        if (hasChanges) {
            saveResponse(result)
        }
        markSyncTime()
        syncing = false
        dataChangeListener?.onDataChanged(hasChanges)
        notifySyncSuccess()
    }

    private fun markSyncTime() {
        lastSyncTime = System.currentTimeMillis()
    }

    /**
     * The stored meta is removed before refetching, so the next request is built from a null meta.
     */
    private fun retryFetch(attempt: Int) {
        metaStorage.remove("metaInfo").commit()
        fetchConfig(attempt + 1)
    }

    /**
     * 合并本地配置与本次的增删，生成用于校验Md5的完整配置列表
     */
    private fun buildUpdateList(result: CloudConfigResponse): MutableList<CloudConfigItem> {
        // Entries are snapshot and the list is rebuilt from this copy; the hash is taken over the
        // JSON of that list, so entry order affects the result.
        // The map cannot hold null, so null values are kept as a marker and restored below.
        val nullValue = Any()
        // Holds the current cache merged with this response, which is what the server hash is
        // compared against.
        val configUpdateList = ConcurrentHashMap<String, Any>()
        LogUtils.info("CloudConfigUpdate", "configUpdateList: ${configCache.getConfigs().size}, updateKey is: ${result.updatedKeys.toJson()}")
        configCache.getConfigs().forEach { (k, v) ->
            configUpdateList[k] = v ?: nullValue
        }
        // Deletions are applied before updates, so a key that appears in both ends up with its
        // updated value, the same order saveResponse uses.
        configUpdateList.removeMatchingEntries {
            result.deletedKeys?.contains(it.key) ?: false
        }
        result.updatedKeys?.forEach {
            if (!TextUtils.isEmpty(it.key)) {
                configUpdateList[it.key!!] = it.value ?: nullValue
            }
        }
        val resultList = mutableListOf<CloudConfigItem>()
        // Keys come out in ConcurrentHashMap iteration order, not insertion order.
        configUpdateList.keys.toList().forEach { key ->
            resultList.add(CloudConfigItem(key, configUpdateList[key]?.takeIf { it !== nullValue } as String?))
        }
        return resultList
    }

    /**
     * Meta is written first, then deletions, then updates, so a key both deleted and updated ends
     * up stored with its new value.
     */
    private fun saveResponse(result: CloudConfigResponse) {
        metaStorage.putString("metaInfo", result.metaInfo.toJson()).commit()
        deleteKeys(result)
        updateKeys(result)
    }

    /**
     * 检查更新后配置的Md5与metaInfo中的Md5是否一致
     */
    private fun checkMd5(result: CloudConfigResponse): Boolean {
        // A null metaInfo or allKeysMd5 never matches, so the response leads to a retry.
        val md5 = EncryptUtils.md5String(buildUpdateList(result).toJson())
        LogUtils.trace("CloudConfigUpdate", "allKeysMd5: ${result.metaInfo?.allKeysMd5}, 计算出Md5: $md5")
        return md5 == result.metaInfo?.allKeysMd5
    }

    private fun updateKeys(result: CloudConfigResponse) {
        LogUtils.trace("CloudConfigUpdate", "更新key.... size: ${result.updatedKeys?.size}")
        result.updatedKeys?.forEach {
            applyItem(it)
        }
    }

    private fun deleteKeys(result: CloudConfigResponse) {
        LogUtils.trace("CloudConfigUpdate", "删除key.... ${result.deletedKeys.toJson()}")
        result.deletedKeys?.forEach {
            deletedKeys.add(it)
            deleteKey(it)
        }
    }

    private fun applyItem(item: CloudConfigItem?) {
        item?.let {
            if (!TextUtils.isEmpty(it.key)) {
                updateValue(item.key, item.value)
            }
        }
    }

    private fun deleteKey(key: String?) {
        key?.let {
            configStorage.remove(key).commit()
            configCache.remove(key)
        }
    }

    /**
     * Writes storage first, then the cache, then reapplies the throttle if the key is
     * "cloudRequestTimeLimit".
     */
    internal fun updateValue(key: String?, value: String?) {
        if (TextUtils.isEmpty(key)) {
            return
        }
        configStorage.putString(key, value).commit()
        configCache.put(key, value)
        applyTimeLimit(key, value)
    }

    /**
     * Fills only the cache, because the value already comes from storage.
     */
    private fun applyLocalValue(key: String?, value: String?) {
        if (TextUtils.isEmpty(key)) {
            return
        }
        configCache.put(key, value)
        applyTimeLimit(key, value)
    }

    /**
     * The value is in seconds: "600" gives 600,000 ms; null or non-numeric text gives 0, which
     * makes every startSync send a request.
     */
    private fun applyTimeLimit(key: String?, value: String?) {
        if ("cloudRequestTimeLimit" == key) {
            val timeLimit = (value?.toLongOrNull() ?: 0L) * 1000
            requestTimeLimit = timeLimit
        }
    }

    /**
     * 序列化失败时返回空对象 "{}"
     */
    private fun Any?.toJson(): String {
        return try {
            gson.toJson(this)
        } catch (e: Exception) {
            "{}"
        }
    }
}
