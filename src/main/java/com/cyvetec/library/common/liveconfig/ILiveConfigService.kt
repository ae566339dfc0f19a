/*
 * Provider that requests a config update by type, delay and record count.
 */
package com.cyvetec.library.common.liveconfig

import com.cyvetec.android.arouter.facade.template.IProvider

/**
 * 提供刷新配置的接口
 */
interface ILiveConfigService : IProvider {

    fun updateConfig(type: Int, delay: Long, records: Int)

}
