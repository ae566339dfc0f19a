/*
 * Records which track names one video ad has already reported.
 */
package com.cyvetec.ad.view

class AdVideoTrackInfo {
    val trackNames = mutableSetOf<String>()

    fun addTrack(adVideoTrack: AdVideoTrack) {
        trackNames.add(adVideoTrack.trackName)
    }
}
