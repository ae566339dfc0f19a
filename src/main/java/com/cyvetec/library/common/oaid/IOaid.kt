package com.cyvetec.library.common.oaid

import com.cyvetec.library.base.proguard.IKeep

/**
 * 移动安全联盟 获取OAID SDK 接口
 */
interface IOaid : IKeep {

    /**
     * 开启获取OAID流程
     */
    fun startOaid()

    /**
     * 请求oaid信息
     */
    fun requestOaid(callback: OaidCallback)

    /**
     * 获取OAID唯一标识
     */
    fun getOaid(): String

    /**
     * 获取AAID唯一标识
     */
    fun getAaid(): String

    /**
     * 是否支持获取OAID
     */
    fun isSupported(): Boolean

}
