package com.cyvetec.library.kv.impl

import android.content.Context
import com.cyvetec.library.base.Global
import com.cyvetec.library.kv.api.IKvOperation
import com.cyvetec.library.kv.api.KvMode
import com.tencent.mmkv.MMKV

/**
 * MMKV的管理类，负责初始化并按名称打开存储
 * 目前始终以多进程模式打开
 *
 */
internal object MMKvManager {

    /**
     * Runs once, on first access to this object, so MMKV is always initialized and the handler
     * registered before any store opens.
     */
    init {
        //初始化存储目录并注册回调
        val rootDir = Global.getContext().filesDir.absolutePath + "/kkmmkv"
        MMKV.initialize(rootDir)
        MMKV.registerHandler(KKMMKVHandler())
    }

    /**
     * 打开
     *
     * @param name name
     * @param mode mode
     * @return IKvOperation
     */
    fun openKv(name: String?, mode: KvMode): IKvOperation {
        val mmmkv = MMKV.mmkvWithID(name, keyValueMode2MMkvMode(mode))
        // Existing SharedPreferences data under the same name is moved into the MMKV store.
        importSP2MMKV(mmmkv, name)
        return MMKvOperation(mmmkv)
    }

    private fun keyValueMode2MMkvMode(mode: KvMode): Int {
       // The mode argument is ignored; stores always open in multi-process mode.
       return MMKV.MULTI_PROCESS_MODE
    }

    private fun importSP2MMKV(mmkv: MMKV, name: String?) {
        val preferences = Global.getContext().getSharedPreferences(name, Context.MODE_PRIVATE)
        if (preferences.all.isNotEmpty()) {
            mmkv.importFromSharedPreferences(preferences)
            preferences.edit().clear().apply()
        }
    }
}
