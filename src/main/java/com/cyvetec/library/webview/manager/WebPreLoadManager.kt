/*
 * Holds a lazily opened single-process key-value store for H5 shared data, starts the X5 kernel
 * through X5KernelManager, and records a hybrid resource version before it triggers both the
 * offline-package update and the resource-cache update.
 */
package com.cyvetec.library.webview.manager

import com.cyvetec.library.base.Global
import com.cyvetec.library.keyValueStorage.sp.KvManager
import com.cyvetec.library.kv.api.IKvOperation
import com.cyvetec.library.kv.api.KvMode
import com.cyvetec.library.webview.biz.processor.localsource.HybridResourceManager
import com.cyvetec.library.webview.biz.processor.localsource.WebResCacheManager

/**
 * webView预加载相关管理类
 *
 */
object WebPreLoadManager {

    /** SharedPreferences  */
    private val h5ShareDataPrefsLazy = lazy {
        KvManager.getKeyValueOperation("h5_share_data_com_cyvetec_comic_android", KvMode.SINGLE_PROCESS_MODE)
    }

    /** 初始化X5内核  */
    fun initX5Kernel() {
        X5KernelManager.initSdk(Global.get())
    }

    /**
     * 更新webview离线包和资源
     * @param version 资源版本号
     */
    fun updateResourceVersion(version: Int) {
        // A version of 0 leaves the stored value untouched, yet both update checks below still
        // run.
        if (version != 0) {
            h5ShareDataPrefs.putInt("key_hybrid_resource_version", version)
        }
        HybridResourceManager.getInstance().startUpdate()
        WebResCacheManager.getInstance().checkUpdate()
    }

    val h5ShareDataPrefs: IKvOperation by h5ShareDataPrefsLazy
}
