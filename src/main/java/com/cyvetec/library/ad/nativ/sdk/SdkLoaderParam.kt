/*
 * Carries the ad model and the event callback into NativeAd.loadWithParam. Both start as null;
 * tryLoadNativeAd sets both before it starts the load.
 */
package com.cyvetec.library.ad.nativ.sdk

import com.cyvetec.library.ad.nativ.NativeEventAdCallback
import com.cyvetec.library.ad.nativ.model.NativeAdModel

class SdkLoaderParam {
        private var adModel: NativeAdModel? = null
        private var eventCallback : NativeEventAdCallback?= null
        fun setAdModel(adModel: NativeAdModel?) {
            this.adModel = adModel
        }

        fun setEventCallback(eventCallback: NativeEventAdCallback?) {
            this.eventCallback = eventCallback
        }

        fun getAdModel(): NativeAdModel? = adModel

        fun getEventCallback(): NativeEventAdCallback? = eventCallback
}
