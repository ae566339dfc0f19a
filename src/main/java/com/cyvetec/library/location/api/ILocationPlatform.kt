package com.cyvetec.library.location.api

import com.cyvetec.library.base.proguard.IKeep

/**
 * 定位平台方法接口定义
 */
interface ILocationPlatform : IKeep {

    /**
     * 启动定位能力
     */
    fun startLocation()

    /**
     * 启动定位能力
     */
    fun startLocation(config: LocationConfig)
}
