package com.cyvetec.library.ad.nativ

/**
 * 广告加载单元的来源：ADV 为自家投放的广告，SDK 为三方广告 SDK
 */
enum class UnitModelType {
    /**
     * ADV units are served by AdvNativeLoader, which succeeds without a request.
     */
    ADV,
    SDK
}
