/*
 * Callback the presenter uses once recharge tiers are written onto LayerData.
 */
package com.cyvetec.pay.comic.layer.consume.present

import com.cyvetec.pay.comic.layer.base.model.LayerData

interface CommonPayListener {

    fun onLayerDataReady(layerData: LayerData)
}
