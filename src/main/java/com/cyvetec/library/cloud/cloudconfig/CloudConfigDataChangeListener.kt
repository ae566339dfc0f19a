package com.cyvetec.library.cloud.cloudconfig

/**
 * Called after a config update; isDiff tells whether the new data differs from the old.
 */
interface CloudConfigDataChangeListener {
    /**
     * 数据发生变化回调
     *
     * @param isDiff 新下发的配置数据与旧数据是否不一致
     */
    fun onDataChanged(isDiff: Boolean)
}
