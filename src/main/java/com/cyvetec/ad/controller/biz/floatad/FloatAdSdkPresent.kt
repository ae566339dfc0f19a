/*
 * Serves a floating ad backed by a rewarded-video SDK. Binding logs an entrance view, a touch
 * shows the rewarded video for the current comic and logs a click, and bindModel reports an ad
 * close built from the position's passback and id.
 */
package com.cyvetec.ad.controller.biz.floatad

import com.cyvetec.ad.model.AdCompositeModel
import com.cyvetec.ad.track.AdTrackExtra
import com.cyvetec.ad.track.AdTracker
import com.cyvetec.library.ad.helper.TouchEventPoint
import com.cyvetec.library.ad.model.AdPosMetaModel
import com.cyvetec.library.ad.model.AdSDKReportModel
import com.cyvetec.library.ad.model.RewardVideoExtra
import com.cyvetec.library.ad.model.RewardVideoParams
import com.cyvetec.library.ad.rewardvideo.RewardVideoAdProvider
import com.cyvetec.library.ad.rewardvideo.RewardVideoAdShowCallback

/**
 * Function：  sdk类型的广告
 */
class FloatAdSdkPresent : IFloatAdPresent {
    override fun bind(viewModel: FloatAdViewModel, model: AdCompositeModel) {
        AdTracker.onEntranceView(model.posMetaModel)
    }

    /**
     * viewModel.comicDetailResponse must be set before this runs, otherwise the !! throws
     * NullPointerException.
     */
    override fun bindWithTouch(viewModel: FloatAdViewModel, model: AdCompositeModel, touchEventPoint: TouchEventPoint?) {
        val rewardVideoExtra = RewardVideoExtra().apply {
            comicId = viewModel.comicDetailResponse!!.comicId.toInt()
            topicId = viewModel.comicDetailResponse!!.topicId
        }
        // The placement key and position id match the ones FloatAdSdkShowHandler passes to
        // isReady. An empty id is used when the model has none.
        val rewardVideoParams = RewardVideoParams("comic_float_infinite", model.getAdPosId()
                ?: "", rewardVideoExtra)
        // With no posMetaModel, nothing is shown or tracked. Otherwise the click is logged
        // straight after show is requested.
        model.posMetaModel?.run {
            RewardVideoAdProvider.show(viewModel.activity, rewardVideoParams, createShowCallback(this))
            AdTracker.onAdActionClick(this)
        }
    }


    override fun bindModel(model: AdCompositeModel) {
        // No close is reported without posMetaModel. Otherwise the passback and position id go
        // through the SDK report model, and null is passed for the first two arguments.
        val posMetaModel = model.posMetaModel ?: return
        val adTrackExtra = AdTrackExtra().apply {
            reportModel = AdSDKReportModel().apply {
                adPassback = posMetaModel.adPassback
                adPosId = model.getAdPosId()
            }
        }
        AdTracker.onAdClose(null, null, adTrackExtra)
    }

    private fun createShowCallback(posMetaModel: AdPosMetaModel): RewardVideoAdShowCallback {
        return object : RewardVideoAdShowCallback {
            override fun onShowFailed(errCode: Int, errorMsg: String) {
            }

        }
    }
}
