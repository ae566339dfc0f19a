/*
 * Mutable tracking settings: an enabled flag, off by default, and a label.
 */
package com.cyvetec.pay.comic.layer.gift.track

class ComicGiftTrackData {
    var enabled: Boolean = false
    var label: String = ""
}
