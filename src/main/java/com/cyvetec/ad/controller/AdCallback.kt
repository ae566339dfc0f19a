package com.cyvetec.ad.controller

import com.cyvetec.ad.model.AdMessage
import com.cyvetec.ad.param.AdParam

/**
 * 广告回调
 */
interface AdCallback<T> {
    /**
     * 广告加载成功
     */
    fun onAdLoaded(adParam: AdParam?, ad: T)

    /**
     * 广告被替换
     */
    fun onAdReplaced(ad: T)

    /**
     * 广告事件
     */
    fun onAdEvent(adMessage: AdMessage)

    /**
     * 广告删除回调
     */
    fun onAdDeleteResult(isSuccess: Boolean, allDelCallBack: AdAllDelCallBack)
}
