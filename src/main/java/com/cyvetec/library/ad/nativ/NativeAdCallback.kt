/*
 * Listener for native ad events, each of which receives the NativeAdResult. Every method has an
 * empty default body, so implementers override only the events they need.
 */
package com.cyvetec.library.ad.nativ

import com.cyvetec.library.ad.model.NativeAdResult

interface NativeAdCallback {

    fun onAdLoaded(result: NativeAdResult) {

    }

    fun onAdFailed(result: NativeAdResult) {

    }

    fun onAdExposed(result: NativeAdResult) {

    }


    fun onAdClicked(result: NativeAdResult) {

    }

    fun onAdClosed(result: NativeAdResult) {

    }

    fun onAdDownloaded(result: NativeAdResult) {

    }
}
