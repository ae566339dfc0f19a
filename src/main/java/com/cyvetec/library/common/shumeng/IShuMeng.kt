package com.cyvetec.library.common.shumeng

import com.cyvetec.library.base.proguard.IKeep

/**
 * 获取数盟 SDK 接口
 */
interface IShuMeng : IKeep {

    /**
     * 初始化数盟的
     */
    fun init()

    /**
     * 获取数盟 ID
     * @param callback 结果回调
     */
    fun getShuMengId(callback: GetShuMengIdCallback?)

    /**
     * 业务方调用绑定渠道的接口，多次绑定会覆盖上一个渠道
     * @param channel 渠道
     * @param uniqueId 唯一Id
     */
    fun bindChannel(channel: String?, uniqueId: String?)

    /**
     * 请求获取数盟Id
     * @param callback 回调
     */
    fun requestShuMengId(callback: GetShuMengIdCallback)

}
