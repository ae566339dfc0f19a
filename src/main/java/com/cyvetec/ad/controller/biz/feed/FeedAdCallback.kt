/*
 * Callback for feed ad lists that adds a notice for when feed ads are ready.
 */
package com.cyvetec.ad.controller.biz.feed

import com.cyvetec.ad.controller.AdCallback
import com.cyvetec.ad.model.AdFeedModel

interface FeedAdCallback : AdCallback<List<AdFeedModel>> {
    fun onFeedAdsReady()

}
