package com.cyvetec.library.ad.nativ.sdk

import com.cyvetec.library.ad.model.NativeAdResult
import com.cyvetec.library.ad.nativ.NativeEventAdCallback

/**
 * 自投广告(ADV，平台 20)：广告数据已随广告位接口返回，加载即成功
 */
class AdvNativeLoader : BaseSdkNativeLoader() {

    private var result: NativeAdResult? = null

    override fun loadWithParam(loaderParam: SdkLoaderParam) {
        // With no ad model the call returns before any event, so isReady() stays false and no
        // callback fires.
        nativeAdModel = loaderParam.getAdModel() ?: return
        val adResult = NativeAdResult().also {
            it.nativeAdModel = nativeAdModel
            it.timestamp = System.currentTimeMillis()
        }
        // Set before the event is dispatched so that handlers already see isReady() as true.
        result = adResult
        // 事件类型1: 加载成功
        loaderParam.getEventCallback()?.dispatchEvent(NativeEventAdCallback.AdEvent(
            1, false, nativeAdModel, hashMapOf<String, Any>("nativeAdResult" to adResult), this
        ))
    }

    override fun getResult(): NativeAdResult? = result

    override fun resume() {}

    override fun pause() {}

    override fun expose() {}

    override fun getSdkName(): String = "adv"

    override fun isReady(): Boolean = result != null

    override fun init() {}
}
