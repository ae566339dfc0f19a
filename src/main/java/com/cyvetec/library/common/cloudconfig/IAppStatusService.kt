/*
 * Provider for app state queries: foreground flag, version, channel, and a nullable primary device
 * id with a nullable secondary fallback.
 */
package com.cyvetec.library.common.cloudconfig

import com.cyvetec.android.arouter.facade.template.IProvider

interface IAppStatusService: IProvider {
    /**
     * 是否在前台
     */
    fun isForeground(): Boolean

    /**
     * 获取版本信息
     */
    fun getAppVersion(): String

    /**
     * 获取渠道
     */
    fun getChannel(): String

    /**
     * 设备主标识
     */
    fun getPrimaryId(): String?

    /**
     * 主标识取不到时的备用标识
     */
    fun getSecondaryId(): String?
}
