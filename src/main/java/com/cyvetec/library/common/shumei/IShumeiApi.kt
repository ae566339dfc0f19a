package com.cyvetec.library.common.shumei

import com.cyvetec.library.base.proguard.IKeep

/**
 * 数美API服务接口
 */
interface IShumeiApi : IKeep {
    /**
     * 初始化数美SDK的
     */
    fun init()

    /**
     * 获取数美秒验DeviceToken
     * @return 黑灰产解决方案的token及风控id，若未初始化则返回空
     */
    fun getDeviceToken(): String
}
