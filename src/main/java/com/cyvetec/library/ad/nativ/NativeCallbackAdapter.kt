/*
 * Open class that overrides every NativeAdCallback event with an empty body. Because these match
 * the interface defaults, it mainly gives a concrete base that can be instantiated or subclassed
 * to override only chosen events.
 */
package com.cyvetec.library.ad.nativ

import com.cyvetec.library.ad.model.NativeAdResult

open class NativeCallbackAdapter: NativeAdCallback {

    override fun onAdLoaded(result: NativeAdResult) {

    }

    override fun onAdFailed(result: NativeAdResult) {

    }

    override fun onAdClicked(result: NativeAdResult) {

    }

    override fun onAdExposed(result: NativeAdResult) {

    }

    override fun onAdClosed(result: NativeAdResult) {

    }

    override fun onAdDownloaded(result: NativeAdResult) {

    }


}
