/*
 * Declares callbacks for a pay-layer pre-ad: loaded, entrance chosen, success result and show/hide
 * toggle.
 */
package com.cyvetec.pay.comic.layer.ad.present

import com.cyvetec.pay.comic.layer.base.model.LayerData

interface ComicLayerPreAdListener{
    fun onPreAdLoaded(data: LayerData?)
    fun onPreAdEntrance(data: LayerData?, entranceType:Int)
    fun onPreAdResult(data: LayerData?, isSuccess: Boolean)
    fun onPreAdToggle(isShow: Boolean)
}
