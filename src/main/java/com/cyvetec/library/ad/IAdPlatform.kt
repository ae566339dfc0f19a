/*
 * Defines what each ad SDK adapter supplies: an identity through platformId and displayName,
 * factories for native and reward-video ads, a view binder, and native view creation and
 * registration. Every factory and createView may return null, so callers must handle a platform
 * that yields nothing for a request.
 */
package com.cyvetec.library.ad

import android.view.View
import com.cyvetec.library.ad.nativ.NativeAd
import com.cyvetec.library.ad.nativ.NativeViewCreateBuilder
import com.cyvetec.library.ad.nativ.model.AdType
import com.cyvetec.library.ad.nativ.view.INativeViewOperation
import com.cyvetec.library.ad.rewardvideo.RewardVideoAd
import com.cyvetec.library.base.proguard.IKeep

/**
 * AdPlatform
 * <br></br>
 * 1.提供各个广告SDK相关的操作
 */
interface IAdPlatform : IKeep {
    val platformId: String
    val displayName: String

    //create native ad and rewardvideo
    fun createNativeAd(adType: AdType): NativeAd?

    fun createRewardVideoAd(): RewardVideoAd?

    //create view bind
    fun createViewBinder(): AdViewBinder?

    /**
     * 创建原生广告View接口实例,必须实现
     */
    fun createView(builder: NativeViewCreateBuilder, operation: INativeViewOperation): View?

    /**
     * 注册原生广告View接口实例
     *
     */
    fun bindNativeView(builder: NativeViewCreateBuilder?, nativeAd: INativeViewOperation?)

    /**
     * An empty companion still lets extension members be declared on IAdPlatform.Companion.
     */
    companion object {}
}
