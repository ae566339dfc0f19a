/*
 * Exposes the config object from KKConfigManager.getInstance() through the ICloudConfigService
 * interface. The typed getters forward to that object, change notifications go out to registered
 * listeners, and sync requests are turned into result callbacks. init registers this object with
 * the config as its change listener, which is how onChangeSuccessListener gets called. Listeners
 * and callbacks that implement the UI sub-interfaces are called through
 * ThreadPoolUtils.runOnUiThread. All others are handed to ThreadPoolUtils.execute.
 */
package com.cyvetec.app

import android.content.Context
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ScheduledTask
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.cloud.cloudconfig.ConfigSyncCallback
import com.cyvetec.library.cloud.cloudconfig.OnConfigChangeListener
import com.cyvetec.library.common.cloudconfig.ICloudConfigService
import com.cyvetec.library.common.cloudconfig.ICloudConfigService.CloudConfigChangedListener
import com.cyvetec.library.common.cloudconfig.ICloudConfigService.CloudConfigChangedUiListener
import com.cyvetec.library.common.cloudconfig.ICloudConfigService.CloudConfigSyncCallback
import com.cyvetec.library.common.cloudconfig.ICloudConfigService.CloudConfigSyncUiCallback
import java.util.concurrent.CopyOnWriteArraySet

class CloudManagerService : ICloudConfigService, OnConfigChangeListener {

    private companion object {
        private const val TAG = "CloudManagerService"
    }

    override fun init(context: Context?) {
        KKConfigManager.getInstance().registerListener(this)
    }

    /**
     * Logs the key and the resolved value on each call; getString logs the same way, and the other
     * getters do not log.
     */
    override fun getStringOrDefault(key: String, defaultValue: String): String {
        val config = KKConfigManager.getInstance().getString(key, defaultValue)
        LogUtils.trace(TAG, "has default get config: $key: value: $config")
        return config
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return KKConfigManager.getInstance().getInt(key, defaultValue)
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return KKConfigManager.getInstance().getLong(key, defaultValue)
    }

    override fun <T> getObject(key: String, clazz: Class<T>): T {
        return KKConfigManager.getInstance().getNotNullObject(key, clazz)
    }

    override fun <T> getObjectOrNull(key: String, clazz: Class<T>): T? {
        return KKConfigManager.getInstance().getNullableObject(key, clazz)
    }

    override fun getStringOrNull(key: String, defaultValue: String?): String? {
        return KKConfigManager.getInstance().getString(key, defaultValue)
    }

    /**
     * Passes an empty string as the default, so a caller gets "" rather than null when the config
     * supplies no value.
     */
    override fun getString(key: String): String {
        val config = KKConfigManager.getInstance().getString(key, "")
        LogUtils.trace(TAG, "not default get config: $key: value: $config")
        return config
    }

    /**
     * Decided by an int equality check on the config value, e.g. isHitBucket("k", 2) is true only
     * when the config's int under "k" equals 2.
     */
    override fun isHitBucket(key: String, value: Int): Boolean {
        return KKConfigManager.getInstance().isIntEquals(key, value)
    }

    /**
     * Null listeners are dropped; adding an equal listener twice keeps one entry, since the
     * backing set ignores duplicates.
     */
    fun addChangeListener(listener: CloudConfigChangedListener?) {
        listener ?: return
        listeners.add(listener)
    }

    /**
     * Wraps func in a new anonymous listener on each call, so passing the same lambda twice
     * registers it twice, and it runs on every later config change, not just the next one.
     */
    override fun onSynced(func: () -> Unit) {
        addChangeListener(object : CloudConfigChangedListener {
            override fun onConfigChanged() {
                func.invoke()
            }
        })
    }

    /**
     * Copy-on-write, so the forEach in onChangeSuccessListener walks a snapshot: a listener added
     * during a notification does not disturb it and is first called on the following change.
     */
    private val listeners = CopyOnWriteArraySet<CloudConfigChangedListener>()

    /**
     * Each listener is dispatched as its own task, so listeners sent to the pool may run
     * concurrently and finish in any order.
     */
    override fun onChangeSuccessListener() {
        listeners.forEach { listener ->
            if (listener is CloudConfigChangedUiListener) {
                ThreadPoolUtils.runOnUiThread {
                    notifyUiListener(listener)
                }
            } else {
                ThreadPoolUtils.execute {
                    notifyListener(listener)
                }
            }
        }
    }

    private fun notifyUiListener(listener: ICloudConfigService.CloudConfigChangedListener) {
        listener.onConfigChanged()
    }

    private fun notifyListener(listener: ICloudConfigService.CloudConfigChangedListener) {
        listener.onConfigChanged()
    }

    /**
     * Starts a new sync on each call and reports its outcome to callback as true on success or
     * false on failure. The UI check only picks the thread; the notifyUi helpers cast back to the
     * UI type before calling onSyncResult.
     */
    override fun addSyncCallback(callback: CloudConfigSyncCallback) {
        KKConfigManager.getInstance().sync(object : ConfigSyncCallback {
            override fun onSyncSuccess() {
                if (callback is CloudConfigSyncUiCallback) {
                    ThreadPoolUtils.runOnUiThread { notifyUiSuccess(callback) }
                } else {
                    ThreadPoolUtils.execute {
                        notifySuccess(callback)
                    }
                }
            }

            override fun onSyncFailed() {
                if (callback is CloudConfigSyncUiCallback) {
                    ThreadPoolUtils.runOnUiThread { notifyUiFailure(callback) }
                } else {
                    ThreadPoolUtils.execute {
                        notifyFailure(callback)
                    }
                }
            }

            private fun notifyUiSuccess(callback: CloudConfigSyncCallback) {
                (callback as CloudConfigSyncUiCallback).onSyncResult(true)
            }

            private fun notifySuccess(callback: CloudConfigSyncCallback?) {
                callback?.onSyncResult(true)
            }

            private fun notifyUiFailure(callback: CloudConfigSyncCallback) {
                (callback as CloudConfigSyncUiCallback).onSyncResult(false)
            }

            private fun notifyFailure(callback: CloudConfigSyncCallback?) {
                callback?.onSyncResult(false)
            }

        })
    }

    /**
     * Triggers one task both from the sync outcome, via execute(true), and from schedule(delay).
     * doWork reads syncSuccessful when it runs, so any run before the sync succeeds reports false.
     */
    override fun addSyncCallbackWithDelay(callback: CloudConfigSyncCallback, delay: Long) {
        // Starts false, so a failed sync and a sync that has not finished yet both report false.
        var syncSuccessful = false
        val task = object : ScheduledTask() {
            override fun doWork() {
                if (callback is CloudConfigSyncUiCallback) {
                    ThreadPoolUtils.runOnUiThread { notifyUiCallback(callback) }
                } else {
                    ThreadPoolUtils.execute { notifyCallback(callback) }
                }
            }

            private fun notifyUiCallback(callback: CloudConfigSyncCallback) {
                (callback as CloudConfigSyncUiCallback).onSyncResult(syncSuccessful)
            }

            private fun notifyCallback(callback: CloudConfigSyncCallback?) {
                callback?.onSyncResult(syncSuccessful)
            }
        }
        KKConfigManager.getInstance().sync(object : ConfigSyncCallback {
            override fun onSyncSuccess() {
                // Set before execute so that the doWork run triggered here reads true.
                syncSuccessful = true
                task.execute(true)
            }

            override fun onSyncFailed() {
                task.execute(true)
            }

        })
        task.schedule(delay)
    }
}
