/*
 * Stores ad tracking metadata keyed by ad position and answers whether a usable ad exists.
 * insertOrUpdate reports a ShowAd event carrying the record's success flag, then stores the record
 * and replaces any earlier one at that position. The topic lookups all go through hasAdAtPosition,
 * which requires the record to be shown and successful and ComicLayerAdManager to report the
 * topic's ad ready.
 */
package com.cyvetec.pay.comic.layer.ad.track

import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.pay.comic.layer.ad.present.ComicLayerAdManager
import com.cyvetec.pay.comic.layer.base.model.LayerData

/**
 * 用于保存广告埋点信息
 */
class ComicLayerAdTrackData {

    private val metaDataMap = mutableMapOf<Int, AdTrackMetaData>()

    fun hasAdAtPosition(topicId: Long?, position: Int): Boolean {
        LogUtil.d("ComicLayerAdManager", " isAdTypeByPosition position: $position: ${metaDataMap[position]}")
        return metaDataMap[position]?.let {
            // Returns false for an unknown position, and also when the readiness check fails even
            // though both flags are true.
            it.shown && it.success && ComicLayerAdManager.isTopicAdReady(topicId)
        } ?: false
    }

    fun insertOrUpdate(position: Int, trackData: AdTrackMetaData, layerData: LayerData?) {
        LogUtil.d("ComicLayerAdManager", " insertOrUpdateTrackData$position, $trackData")
        if (trackData.success) {
            ComicLayerAdTrack.trackShowAd(true, trackData.entrance, layerData)
        } else {
            ComicLayerAdTrack.trackShowAd(false, trackData.entrance, layerData)
        }
        metaDataMap[position] = trackData
    }

    /**
     * True once any record is shown, whatever its success flag or topic.
     */
    fun hasShownAd(): Boolean {
        metaDataMap.entries.forEach {
            if (it.value.shown) {
                return true
            }
        }
        return false
    }

    fun hasAdForTopic(topicId: Long?): Boolean {
        metaDataMap.entries.forEach {
            val position = it.key
            val metaData = it.value
            if (hasAdAtPosition(topicId, position)) {
                return true
            }
        }

        return false
    }

    /**
     * Returns the first qualifying record in insertion order, since mutableMapOf keeps entries
     * ordered. Returns null when no record qualifies.
     */
    fun findAdTrackMetaData(topicId: Long?): AdTrackMetaData? {
        metaDataMap.entries.forEach {
            val position = it.key
            val metaData = it.value
            if (hasAdAtPosition(topicId, position)) {
                return metaDataMap[position]
            }
        }
        return null
    }
}
