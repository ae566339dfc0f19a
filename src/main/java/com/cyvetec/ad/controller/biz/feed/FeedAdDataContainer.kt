/*
 * Holds one feed slot's ad source, which is a loaded ad model or SDK position metadata, along with
 * its position and its own loader manager.
 */
package com.cyvetec.ad.controller.biz.feed

import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.model.AdPosMetaModel
import com.cyvetec.library.ad.nativ.AdLoaderManager
import com.cyvetec.library.base.utils.CollectionUtils

class FeedAdDataContainer {
    var position: Int = 0
    val adLoaderManager: AdLoaderManager = AdLoaderManager()

    var adModel: AdModel? = null
    var adPosMeta: AdPosMetaModel? = null

    /**
     * Either source is enough, but metadata only counts when its SDK config list is non-empty.
     */
    fun hasAdData(): Boolean {
        return adModel != null || !CollectionUtils.isEmpty(adPosMeta?.sdkConfigList)
    }

    /**
     * Metadata wins over the ad model when both are set.
     */
    val adPosId: String? get() {
        if (adPosMeta != null) {
            return adPosMeta?.adPosId
        }
        if (adModel != null) {
            return adModel?.getAdPosId()
        }
        return null
    }
}
