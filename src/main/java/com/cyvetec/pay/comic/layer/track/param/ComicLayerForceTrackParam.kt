/*
 * Holds a read-only track source that is declared null and never reassigned.
 */
package com.cyvetec.pay.comic.layer.track.param

class ComicLayerForceTrackParam {
    val trackSource: String? = null
}
