/*
 * Mutable tracking record for one ad position, starting at entrance -1, neither shown nor
 * successful.
 */
package com.cyvetec.pay.comic.layer.ad.track

import com.cyvetec.pay.comic.layer.ad.model.AdInfoResponse

class AdTrackMetaData {

    var entrance: Int = -1

    var shown: Boolean = false

    var success: Boolean = false

    var adInfo: AdInfoResponse? = null
}
