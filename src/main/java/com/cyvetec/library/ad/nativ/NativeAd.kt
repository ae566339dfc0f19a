package com.cyvetec.library.ad.nativ

import com.cyvetec.library.ad.SDKAd
import com.cyvetec.library.ad.model.NativeAdResult
import com.cyvetec.library.ad.nativ.model.NativeAdModel
import com.cyvetec.library.ad.nativ.sdk.SdkLoaderParam

/**
 * 定义原生广告对象
 */
interface NativeAd : SDKAd {

    /**
     * order on this model decides selection in getAvailableAd.
     */
    fun getModel(): NativeAdModel

    /**
     * 向 SDK 发送加载广告的请求
     */
    fun loadWithParam(loaderParam: SdkLoaderParam)


    fun getResult(): NativeAdResult?

    /**
     * 在列表 resume 时回调
     */
    fun resume()

    /**
     * 在列表 pause 时回调
     */
    fun pause()

    /**
     * 广告进行曝光上报的地方
     */
    fun expose()

    /**
     * Nullable, so the exposure state may be unknown.
     */
    fun isExposed(): Boolean?

    /**
     * 是否正在向 SDK 请求广告
     */
    fun isLoading(): Boolean

}
