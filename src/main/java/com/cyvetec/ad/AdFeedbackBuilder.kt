/*
 * Collects one ad feedback report through chained setters and hands the whole builder to the ad
 * API service on send(). Instances come only from createBuilder, which stores the ad model. The
 * internal fields are visible across the module, while onAdClosed and onAdDismissed are public
 * callbacks for callers to set.
 */
package com.cyvetec.ad

import android.content.Context
import com.cyvetec.ad.model.AdFeedModel
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.client.ad.api.provider.internal.IAdApiInternalService

/**
 * 收集广告反馈参数，交给广告服务提交
 */
class AdFeedbackBuilder private constructor() {

    private var dislike: Boolean = false
    internal var adType: Int = -1
    /**
     * Starts as true and can only be changed from inside this class.
     */
    var isEnabled: Boolean = true
        private set
    internal var notInterested: Boolean = false
    private var adapterPositionGetter: IHolderAdapterPosition? = null
    var onAdClosed: (() -> Unit)? = null
    var onAdDismissed: (() -> Unit)? = null
    internal var feedbackListener: ((adType: Int, reason: String) -> Unit)? = null
    internal var feedbackReason: String? = null
    private var pageIndex = 0

    internal var adModel: AdFeedModel? = null
    internal var position: Int = 0
    internal var scene: Int = 0
    internal var context: Context? = null
    internal var showDislikeEntry: Boolean = false
    internal var showReportEntry: Boolean = false
    private var lastClickPosition: Int = -1

    /**
     * Unlike the other setters, this returns Unit, so it cannot be part of a chain. createBuilder
     * calls it before returning the builder.
     */
    fun setAdModel(adModel: AdFeedModel?) {
        this.adModel = adModel
    }

    fun setContext(context: Context): AdFeedbackBuilder {
        this.context = context
        return this
    }

    fun setFeedbackListener(feedbackListener: ((adType: Int, reason: String) -> Unit)?): AdFeedbackBuilder {
        this.feedbackListener = feedbackListener
        return this
    }

    fun setAdapterPositionGetter(adapterPositionGetter: IHolderAdapterPosition): AdFeedbackBuilder {
        this.adapterPositionGetter = adapterPositionGetter
        return this
    }

    fun setPosition(positionInMixedData: Int): AdFeedbackBuilder {
        this.position = positionInMixedData
        return this
    }

    fun setShowDislikeEntry(showDislikeEntry: Boolean): AdFeedbackBuilder {
        this.showDislikeEntry = showDislikeEntry
        return this
    }

    fun setShowReportEntry(showReportEntry: Boolean): AdFeedbackBuilder {
        this.showReportEntry = showReportEntry
        return this
    }

    fun setScene(scene: Int): AdFeedbackBuilder {
        this.scene = scene
        return this
    }

    fun markNotInterested(): AdFeedbackBuilder {
        this.notInterested = true
        return this
    }

    /**
     * 不喜欢与 notInterested 是不同的反馈类型
     */
    fun markDislike(): AdFeedbackBuilder {
        dislike = true
        return this
    }

    fun setFeedbackReason(feedbackReason: String?): AdFeedbackBuilder {
        this.feedbackReason = feedbackReason
        return this
    }

    fun setPageIndex(pageIndex: Int): AdFeedbackBuilder {
        this.pageIndex = pageIndex
        return this
    }

    fun isDislike(): Boolean {
        return dislike
    }

    /**
     * If ARouter finds no IAdApiInternalService, navigation yields null and the safe call drops
     * the feedback without an error. Otherwise the service receives this builder itself.
     */
    fun send() {
        ARouter.getInstance().navigation(IAdApiInternalService::class.java)?.submitFeedback(this)
    }

    companion object {
        /**
         * Typical use is createBuilder(model).setContext(ctx).setScene(2).markDislike().send(),
         * which sends dislike as true and notInterested as false.
         */
        fun createBuilder(adModel: AdFeedModel?): AdFeedbackBuilder {
            val builder = AdFeedbackBuilder()
            builder.setAdModel(adModel)
            return builder
        }
    }
}
