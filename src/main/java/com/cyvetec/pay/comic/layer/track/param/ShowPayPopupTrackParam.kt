/*
 * Mutable popup tracking parameters: popup type defaulting to zero, plus two optional tags.
 */
package com.cyvetec.pay.comic.layer.track.param

class ShowPayPopupTrackParam(var popupType: Int = 0, var sourceTag: String? = null, var payTag: String? = null)
