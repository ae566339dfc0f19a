/*
 * Extends AdFeedModel with one optional adControllerDataItem, null until assigned.
 */
package com.cyvetec.ad.model

class AdBizDataItem: AdFeedModel() {

    var adControllerDataItem: KKAdControllerDataItem? = null
}
