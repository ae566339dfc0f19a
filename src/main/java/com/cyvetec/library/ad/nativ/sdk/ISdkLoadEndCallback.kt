package com.cyvetec.library.ad.nativ.sdk

import com.cyvetec.library.ad.model.NativeAdResult

/**
 * 广告请求完成回调
 *
 */
interface ISdkLoadEndCallback {
    /**
     * 标记广告请求结束时触发
     * @param isSuccess 本次请求是否成功
     * @param results 成功返回的广告列表，没有返回的话为空数组
     */
    fun onLoadEnd(isSuccess:Boolean,results:List<NativeAdResult>)
}
