package com.cyvetec.modularization.provider.impl

import android.content.Context
import com.cyvetec.ad.AdFeedbackBuilder
import com.cyvetec.library.client.ad.api.provider.internal.IAdApiInternalService

/**
 * Stand-in for the ad module's internal service (the ad SDK side is not rebuilt): it keeps the last
 * buyer id tracked, and takes a feedback as accepted at once, handing a "not interested" (the feed
 * menu's close) to the feedback's listener, which removes the ad.
 */
class IAdApiInternalServiceImpl : IAdApiInternalService {

    private var adInfo = ""

    override fun init(context: Context?) {
    }

    override fun getAdInfo(): String = adInfo

    override fun trackAd(trackData: String) {
        adInfo = trackData
    }

    override fun submitFeedback(builder: AdFeedbackBuilder) {
        if (builder.notInterested) {
            builder.feedbackListener?.invoke(builder.adType, builder.feedbackReason ?: "不感兴趣")
        }
    }
}
