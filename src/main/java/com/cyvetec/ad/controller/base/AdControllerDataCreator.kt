/*
 * Converts one load result into the ordered list of KKAdControllerDataItems that a controller
 * works with. Loaded ad models are matched to their position metadata and emitted first. Position
 * metadata that has SDK configuration but no loaded model is then emitted as an empty slot. Each
 * item gets a position, the load parameters and the request time. Items without a non-negative
 * position are dropped.
 */
package com.cyvetec.ad.controller.base

import com.cyvetec.ad.model.KKAdControllerDataItem
import com.cyvetec.ad.param.AdLoadParam
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.model.AdPosMetaModel
import com.cyvetec.library.ad.utils.AdLogger

/**
 * 控制器数据创建器
 */
class AdControllerDataCreator {

    companion object {
        internal fun createDataItems(adSingleLoadInfo: AdSingleLoadInfo): List<KKAdControllerDataItem> {
            val dataItems = arrayListOf<KKAdControllerDataItem>()
            //兜底逻辑，保留配置了sdk的posMeta，用于补齐没有匹配到adModel的图层
            val skdAdPosMetaList = adSingleLoadInfo.response.skdAdPosMetaList
                ?.filter {
                    // Only metadata with a non-empty sdkConfigList qualifies as a fallback slot.
                    // Because filter returns a new list, the removals below leave the response's
                    // own list unchanged.
                    !it.sdkConfigList.isNullOrEmpty()
                } as? MutableList<AdPosMetaModel>
            //先添加已有数据的图层
            adSingleLoadInfo.adModelList.forEach { adModel ->
                AdLogger.info("AdControllerDataCreator", "添加adModel, posId: ${adModel.getAdPosId()}")
                // When no metadata matches, the item is still created, but without metadata and
                // with a force display duration of 0.
                val adPosMetaModel = adSingleLoadInfo.response.getMetaModel(adModel)
                adPosMetaModel?.let {
                    AdLogger.info("AdControllerDataCreator", "添加adModel, 找到匹配的posMetaModel")
                    // Removing the matched metadata keeps the second loop from adding a duplicate
                    // empty slot for a position that already has an ad.
                    skdAdPosMetaList?.remove(adPosMetaModel)
                }
                applyForceDisplayDuration(adModel, adPosMetaModel)

                val dataItem =
                    createDataItem(
                        adModel,
                        adPosMetaModel,
                        adSingleLoadInfo.adLoadParam,
                        adSingleLoadInfo.loadSince
                    )
                dataItem?.let {
                    dataItems.add(it)
                }
            }

            //添加没有任何数据的图层
            skdAdPosMetaList?.forEach { adPosMetaModel ->
                val dataItem =
                    createDataItem(
                        adPosMetaModel = adPosMetaModel,
                        adFeedParam = adSingleLoadInfo.adLoadParam,
                        requestTime = adSingleLoadInfo.loadSince
                    )
                dataItem?.let {
                    dataItems.add(it)
                }
            }
            return dataItems
        }

        /**
         * Copies the metadata's mandatory display duration onto the model, falling back to 0 when
         * there is no metadata.
         */
        private fun applyForceDisplayDuration(adModel: AdModel, adPoMetaModel: AdPosMetaModel?) {
            adModel.forceDisplayDuration = adPoMetaModel?.mandatoryDisplayDuration ?: 0
        }


        private fun createDataItem(
            adModel: AdModel? = null,
            adPosMetaModel: AdPosMetaModel? = null,
            adFeedParam: AdLoadParam,
            requestTime: Long
        ): KKAdControllerDataItem? {
            // A model's banner index takes priority over the metadata's place order. For example,
            // a model at banner index 2 gets position 2 even when metadata exists, while metadata
            // alone with placeOrder 4 gives position 4.
            val position =
                if (adModel != null) {
                    adModel.getBannerIndex()
                } else if (adPosMetaModel != null) {
                    adPosMetaModel.placeOrder
                } else {
                    -1
                }
            // Negative positions yield no item, including the -1 used when both inputs are null.
            if (position < 0)
                return null
            val dataItem = KKAdControllerDataItem()
            dataItem.position = position
            dataItem.adModel = adModel
            dataItem.adPosMeta = adPosMetaModel
            dataItem.adFeedParam = adFeedParam
            dataItem.requestTime = requestTime
            return dataItem
        }
    }
}
