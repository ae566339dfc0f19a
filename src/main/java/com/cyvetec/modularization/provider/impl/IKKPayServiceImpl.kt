/*
 * Implements the pay service by delegating to app-wide singletons: the app instance for the
 * processing flag, DeliveryPlatformManager for availability, KKSignManager for sorted parameters,
 * DataCategoryManager for the channel name and ResultEventHelper for tracking. openPayPage and
 * openComicPay start or schedule PollingService through ServiceUtils, passing both the class and a
 * name string. Some methods return constants whatever their input, and several have empty bodies.
 */
package com.cyvetec.modularization.provider.impl

import android.app.Activity
import android.content.Context
import com.cyvetec.KKMHApp
import com.cyvetec.app.Client
import com.cyvetec.app.DeliveryPlatformManager
import com.cyvetec.comic.business.tracker.horadric.ResultEventHelper
import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.comic.launch.LaunchTopicList
import com.cyvetec.comic.manager.DataCategoryManager
import com.cyvetec.comic.manager.KKSignManager
import com.cyvetec.comic.rest.model.Topic
import com.cyvetec.comic.service.PollingService
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.client.pay.api.provider.other.IKKPayService
import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.navigation.NavUtils
import com.cyvetec.track.entity.ConsumeModel
import com.cyvetec.track.sonsor.KKCollectTrack
import com.cyvetec.utils.ServiceUtils
import org.json.JSONObject

class IKKPayServiceImpl : IKKPayService {
    override fun isPayProcessing(): Boolean {
        return KKMHApp.getInstance().isPayProcessing()
    }

    override fun isActivityPayable(activity: Activity?): Boolean? {
        return false
    }

    override fun isPayAvailable(): Boolean {
        return DeliveryPlatformManager.isEnabled
    }

    /**
     * The spread operator passes each string as its own vararg element; calling with no arguments
     * forwards an empty array.
     */
    override fun buildPayParams(vararg sign: String): Map<String, String> {
        return KKSignManager.getInstance().buildSortedParams(*sign)
    }

    override fun getPayToken(): String? {
        return null
    }

    override fun openPayPage(context: Context) {
        ServiceUtils.startService(
            context,
            PollingService::class.java,
            "com.cyvetec.comic.present.PollingService"
        )
    }

    override fun openComicPay(context: Context, topicId: Long) {
        // Unlike openPayPage, this schedules the polling service and passes the topicId along.
        ServiceUtils.scheduleService(
            context,
            topicId,
            PollingService::class.java, "com.cyvetec.comic.present.PollingService"
        )
    }

    override fun clearPayCache() {

    }

    override fun handlePayCallback(pageInfos: JSONObject, context: Context) {
        // Hands the page info JSON and context to KKCollectTrack to be pre-filled.
        KKCollectTrack.preFillPageInfos(pageInfos, context)
    }


    /**
     * Returns the same fixed scheme string whatever value is given.
     */
    override fun encodePayParam(value: String): String {
        return "kkmhhybrid://commonpay20181105"
    }

    override fun getPayChannelName(): String {
        return DataCategoryManager.getInstance().getCurrentEditionName()
    }

    override fun init(context: Context?) {

    }

    override fun setPayTrackContext(paySourceContext: TrackContext) {
        ResultEventHelper.trackMemberShipCenterResult(paySourceContext)
    }

    /**
     * A null track context returns without tracking anything.
     */
    override fun trackPayEvent(trackContext: TrackContext?, data: Any?) {
        trackContext ?: return
        ResultEventHelper.trackBeMembershipCenterResult(trackContext, data)
    }

    override fun openPayWithSource(context: Context, webPage: String, sourceData: SourceData?, topicId: Long, sourceLimitId: Long, currentComic: AdModel?, autoPay: Int, fromSource: String, isPullActive: Boolean) {

    }

    override fun showTopicListPay(topic: Topic, sysPayType: Int, autoPay: Boolean) {

    }

    override fun showTopicListPay(topic: Topic, launchTopicList: LaunchTopicList, sysPayType: Int, autoPay: Boolean) {

    }

    override fun reportConsume(eventName: String, consumeModel: ConsumeModel) {

    }

    /**
     * sysPayType is passed as the third argument of NavUtils.openTopicDetail.
     */
    override fun openComicPayWithType(context: Context, topicId: Long, sysPayType: Int) {
        NavUtils.openTopicDetail(context, topicId, sysPayType)
    }

    /**
     * The pay state reported is Client.buildVersion.
     */
    override fun getPayState(): Int {
        return Client.buildVersion
    }
}
