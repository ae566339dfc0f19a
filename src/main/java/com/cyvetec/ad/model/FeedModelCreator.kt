/*
 * Builds the AdFeedModel for a related-recommendation ad from one AdModel.
 */
package com.cyvetec.ad.model

import com.cyvetec.library.ad.model.AdModel

class FeedModelCreator{

    companion object {
        // 内流相关推荐位
        fun create(adModel: AdModel): AdFeedModel {
            val feedModel = AdFeedModel()
            // insertIndex comes from the bannerIndex() function, while realInsertIndex reads the
            // bannerIndex property.
            feedModel.insertIndex = adModel.bannerIndex()
            feedModel.realInsertIndex = adModel.bannerIndex
            feedModel.adPos = adModel.adPosId
            feedModel.data = adModel
            feedModel.isRelateFeedModel = true

            // 905 is one of the view types isPersonalizedAdType accepts.
            feedModel.viewType = 905
            return feedModel
        }
    }
}
