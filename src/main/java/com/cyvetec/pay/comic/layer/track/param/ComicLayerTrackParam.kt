/*
 * Mutable holder for page source, page target, auto-buy flag and pay type.
 */
package com.cyvetec.pay.comic.layer.track.param

class ComicLayerTrackParam {
    var pageSource: String? = null
    var pageTarget: String? = null
    var autoBuy: Boolean = false
    var payType: Int? = null

}
