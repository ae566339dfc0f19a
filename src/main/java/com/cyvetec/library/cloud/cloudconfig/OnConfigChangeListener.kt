/*
 * Callback for listeners run when synced cloud config data changed.
 */
package com.cyvetec.library.cloud.cloudconfig

interface OnConfigChangeListener {
    /**
     * 云控配置更新完成回调
     *
     * 注意，该接口在非UI线程内调用，可能需要处理线程间的同步问题
     */
    fun onChangeSuccessListener()
}
