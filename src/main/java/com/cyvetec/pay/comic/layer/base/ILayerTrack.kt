/*
 * Declares one contract: an implementer reports its notice type, possibly null.
 */
package com.cyvetec.pay.comic.layer.base

interface ILayerTrack {
    fun getNoticeType(): String?
}
