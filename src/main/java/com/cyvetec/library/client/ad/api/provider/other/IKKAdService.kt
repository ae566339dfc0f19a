package com.cyvetec.library.client.ad.api.provider.other

import android.content.Context
import com.cyvetec.android.arouter.facade.template.IProvider

/**
 * 广告相关的服务
 * */
interface IKKAdService : IProvider {
    /**
     * Whether ads can be used at all.
     */
    fun isAdEnabled(): Boolean //广告是否可用
    fun getAdLevel(context: Context): Int //获取广告层级
    fun getAdPosition(): String //广告位置
    fun getAdDomain(): String //广告域名
    fun getAdKey(): String // 获取ad相关的 key
    fun getAdAppId(): String // 获取ad相关的 appId
    /**
     * This value is a credential; keep it out of logs.
     */
    fun getAdSecret(): String // 获取ad相关的 Secret
    fun isAdShowing(): Boolean //广告是否展示出来

}
