/*
 * Turns a KKAdControllerDataItem into the AdBizDataItem that a feed list displays, choosing its
 * list index and its payload. createFeedModel derives the real insert index from the load type and
 * the controller's remaining count. createFeedModelAt then fills the model and links it back to
 * the source item. Passthrough items and SDK ad results take separate paths.
 */
package com.cyvetec.ad.controller.base

import com.cyvetec.ad.model.AdBizDataItem
import com.cyvetec.ad.model.KKAdControllerDataItem
import com.cyvetec.ad.param.AdLoadType
import com.cyvetec.library.ad.nativ.UnitModelType
import com.cyvetec.library.ad.utils.AdLogger

/**
 * 业务数据创建Creator
 */
class AdBizDataItemCreator {

    companion object {

        fun createFeedModel(dataItem: KKAdControllerDataItem, kkAdController: KKAdController): AdBizDataItem {
            AdLogger.debug("AdBizDataItemCreator", "创建FeedAdModel: fromLoadType: ${dataItem.adLoadType}")
            // Refresh loads use the slot position as it is, and any other load type shifts it by
            // dataInfo.remainingCount; for example, position 3 with a remaining count of 10 gives
            // 13.
            val realInsertIndex = when (dataItem.adLoadType) {
                AdLoadType.Refresh -> {
                    dataItem.position
                }
                else -> {
                    dataItem.position + kkAdController.dataInfo.remainingCount
                }
            }
            return createFeedModelAt(dataItem, realInsertIndex)
        }

        fun createFeedModelAt(dataItem: KKAdControllerDataItem, realInsertIndex: Int): AdBizDataItem {
            val feedAdModel = AdBizDataItem()
            feedAdModel.adControllerDataItem = dataItem

            // Links the two objects both ways, so code holding either item can reach the other.
            dataItem.bizDataItem = feedAdModel

            feedAdModel.adPosMetaModel = dataItem.adPosMeta
            // 905 is the view type that AdControllerHolderManager maps to a plain
            // BaseAdFeedViewHolder.
            feedAdModel.viewType = 905

            if (dataItem.isTransparentAd()) {
                AdLogger.debug("AdBizDataItemCreator", "创建透传数据的feedModel")
                feedAdModel.insertIndex = dataItem.position
                feedAdModel.realInsertIndex = realInsertIndex
                feedAdModel.adPos = dataItem.getAdPosId()
                feedAdModel.data = dataItem.adModel
            } else {
                AdLogger.debug("AdBizDataItemCreator", "创建广告数据的feedModel")
                val adResult = dataItem.getAdResult()
                // With no ad result, the model keeps its defaults for index, position and data,
                // and the realInsertIndex argument is not applied.
                if (adResult != null) {
                    val unitModelType = adResult.nativeAdModel.adLoadUnitModel.unitModelType
                    // Here insertIndex comes from the result's banner index, whereas the
                    // passthrough branch uses the slot position.
                    feedAdModel.insertIndex = adResult.bannerIndex
                    feedAdModel.realInsertIndex = realInsertIndex
                    feedAdModel.adPos = adResult.imageUrl
                    feedAdModel.isClosed = false
                    // ADV units render from the raw adModel, and other unit types carry the ad
                    // result itself as data.
                    if (unitModelType == UnitModelType.ADV) {
                        feedAdModel.data = dataItem.adModel
                    } else {
                        feedAdModel.data = adResult
                    }
                }
            }
            return feedAdModel
        }
    }
}
