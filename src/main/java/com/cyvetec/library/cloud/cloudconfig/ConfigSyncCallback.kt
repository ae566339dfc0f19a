package com.cyvetec.library.cloud.cloudconfig

/**
 * 内部调用
 */
interface ConfigSyncCallback {
    /**
     * 同步成功
     */
    fun onSyncSuccess()

    /**
     * 同步失败
     */
    fun onSyncFailed()
}
