/*
 * Builds platform objects through the router. It looks up the IAdPlatform registered under
 * "ad_platform" with the platform id as text, then asks that platform for a native ad of a given
 * type or for a view binder. Each call does a fresh lookup, and both methods return null when no
 * platform is found.
 */
package com.cyvetec.library.ad.nativ.sdk

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.ad.AdLogger
import com.cyvetec.library.ad.AdViewBinder
import com.cyvetec.library.ad.IAdPlatform
import com.cyvetec.library.ad.nativ.NativeAd
import com.cyvetec.library.ad.nativ.model.AdType

/**
 * 统一广告创建类，
 */
class NativeAdFactory {

    companion object {

        fun createNativeAd(platformId:Int,adType:AdType):NativeAd? {
            // The id is passed as text, so platform 3 is looked up as "3".
            val platForm = ARouter.getInstance().navigation<IAdPlatform>("ad_platform",platformId.toString())
            AdLogger.logMessage("NativeAdFactory","create nativeAd.....: id: ${platformId}, findPlateForm is: $platForm")
            return platForm?.createNativeAd(adType)
        }

        fun getAdViewBinder(platformId: Int) : AdViewBinder? {
            val platForm = ARouter.getInstance().navigation<IAdPlatform>("ad_platform",platformId.toString())
            return platForm?.createViewBinder()
        }
    }

}
