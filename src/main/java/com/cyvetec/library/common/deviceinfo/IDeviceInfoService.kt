/*
 * Provider exposing one non-null device identifier string.
 */
package com.cyvetec.library.common.deviceinfo

import com.cyvetec.android.arouter.facade.template.IProvider

/**
 * 提供设备相关信息的
 */
interface IDeviceInfoService: IProvider {
    fun getDeviceId(): String
}
