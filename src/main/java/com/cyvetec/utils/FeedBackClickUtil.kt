/*
 * Handles a user's dislike of an ad feed item. For ads whose unit model type is SDK, it first
 * records the ad as deleted. It then tracks the dislike and logs the positions. Last, it posts an
 * AdFeedBackMessage on the default EventBus so subscribers can react to the removal.
 */
package com.cyvetec.utils

import com.cyvetec.ad.model.AdFeedBackMessage
import com.cyvetec.ad.model.AdFeedModel
import com.cyvetec.ad.track.AdDataTrack
import com.cyvetec.library.ad.nativ.AdDeletedFilterManager
import com.cyvetec.library.ad.nativ.UnitModelType
import com.cyvetec.library.businessbase.util.LogUtil
import org.greenrobot.eventbus.EventBus

object FeedBackClickUtil {

    /**
     * 点不喜欢后，后端接口上报
     */
    fun reportFeedBack(model: AdFeedModel?, realAdapterPos: Int, reasonCode: Int, reasonText: String?) {
        model ?: return
        val unitModel = model.getUnitModel()
        // Only SDK ads are recorded, keyed by ad position id and image URL. The tracking call
        // below still runs, even with a null unit model.
        if (unitModel?.getUnitModelType() == UnitModelType.SDK) {
            AdDeletedFilterManager.recordDeletedAd(unitModel.adPosId, unitModel.imageUrl)
        }
        AdDataTrack.trackDislike(unitModel, reasonCode, reasonText)
        LogUtil.logTagged("KK-AD", "FeedBackClickUtil " + " adPos " + model.adPos + "   realAdapterPos " + realAdapterPos + "  insertPosition " + model.insertIndex)
        // The message carries the tag, code 1002, the adapter position and the model's own ad
        // position and insert index.
        val message = AdFeedBackMessage("KK-AD", 1002, realAdapterPos, model.adPos, model.insertIndex, model)
        EventBus.getDefault().post(message)
    }
}
