/*
 * Holds a status for each ad position, plus the list of composite ad models.
 */
package com.cyvetec.ad.controller.biz.floatad

import com.cyvetec.ad.model.AdCompositeModel
import com.cyvetec.ad.net.AdRequest

class FloatAdInfo {
    val statusMap = mutableMapOf<AdRequest.AdPos, FloatAdStatus>()
    var compositeModels: MutableList<AdCompositeModel> = mutableListOf()
}
