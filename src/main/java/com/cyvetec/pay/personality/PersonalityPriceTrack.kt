/*
 * Records which personality pricing hit applies at each vip-source position and reports a
 * PriceMktSystem tracking event for it. trackLayerData maps a retain-dialog layer onto
 * trackPriceMktSystem. That method first stores the hit under its position, then, if a hit exists,
 * fetches recharge tracking data through a callback and fills the tracker's event model with hit,
 * member and recharge fields before sending. findHitResult reads a stored hit back by position and
 * falls back to the pay inner service's current hit. The position map is process-wide state held
 * by this object.
 */
package com.cyvetec.pay.personality

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.base.Global
import com.cyvetec.library.businessbase.util.DateUtil
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.stringOrDefault
import com.cyvetec.library.client.pay.abs.provider.internal.IPayAbsInnerService
import com.cyvetec.library.client.pay.api.provider.external.IKKMemberService
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.kkb.track.getComicTitle
import com.cyvetec.pay.kkb.track.getLastMonthConsumeKkb
import com.cyvetec.pay.kkb.track.getTopicTitle
import com.cyvetec.pay.kkb.track.getTotalConsumeKkb
import com.cyvetec.pay.kkb.track.getVipCount
import com.cyvetec.pay.kkb.track.getVipDuration
import com.cyvetec.pay.kkb.track.getVipLevel
import com.cyvetec.pay.kkb.track.hasVip
import com.cyvetec.pay.kkb.track.present.KKBRechargeManager
import com.cyvetec.pay.kkb.track.present.RechargeRequestForTrack
import com.cyvetec.pay.tripartie.param.VipSource
import com.cyvetec.pay.tripartie.param.VipSourceHelper
import com.cyvetec.pay.util.PayTrackUtil
import com.cyvetec.track.entity.PriceMktSystemModel

/**
 * 个性化调价埋点
 */
object PersonalityPriceTrack {

    private const val TAG = "PriceMtk"

    /**
     * Keyed by vip-source position; a stored null means the position had no hit, and findHitResult
     * treats it the same as a missing key.
     */
    private val hitResultsByPosition = mutableMapOf<Int, PersonalityHitResult?>()

    fun trackLayerData(layerData: LayerData, clkPersonalityPrice: Boolean) {
        val retainmentDetail = layerData.retainNativeData.detail
        // The retain detail's right button text serves as the activity name, with the literal
        // fallback used when the detail or its text is null.
        val layoutId = retainmentDetail?.rightBtnText ?: "挽留弹窗"
        val position = VipSource.VIP_SOURCE_COMIC_RETAIN_DIALOG.vipSource
        val hitResult = retainmentDetail?.personalityHitRsult
        val trackData = RechargeRequestForTrack()
        trackData.topicId = layerData.comicId
        trackData.comicId = layerData.payTopicId
        // The position is always the comic retain dialog source, so this hit is saved and looked
        // up under that key.
        trackPriceMktSystem(layoutId, position, clkPersonalityPrice, hitResult, trackData)
    }

    @JvmStatic
    fun trackPriceMktSystem(
        activityName: String?,
        position: Int,
        clkPersonalityPrice: Boolean,
        hitResult: PersonalityHitResult?,
        track: RechargeRequestForTrack?
    ) {
        // Saved before the null check, so a call without a hit overwrites any earlier hit for the
        // position with null.
        saveHitResult(position, hitResult)
        hitResult ?: return
        val app = Global.getApplication()
        // The event is filled and sent only inside this callback, so nothing is tracked until
        // recharge data is delivered; hitResult is known non-null here.
        KKBRechargeManager.getTrackKKBData(app, track) { rechargeTrack ->
            val model = KKTrackAgent.getInstance().getModel(EventType.PriceMktSystem) as
                    PriceMktSystemModel
            // The model comes from the agent by event type, and track later sends it without being
            // passed, so every field must be set before the track call.
            model.PersonalityPriceName = hitResult.personalityActivityName.stringOrDefault()
            model.PersonalityPriceNumber = hitResult.personalityActivityId
            model.SubsidyPrice = hitResult.subsidyPrice
            model.SubsidyStyle = hitResult.subsidyStyle
            model.PriceMktMembershipPrdName = hitResult.getPrdNameList()
            model.PriceMktCurrentPrice = hitResult.getCurrentPriceList()
            // Always true, because only calls with a non-null hit get this far.
            model.ShowPersonalityPrice = true
            model.OperationName = VipSourceHelper.getSourceName(position)
            model.ActivityName = activityName.stringOrDefault()
            model.ClkPersonalityPrice = clkPersonalityPrice
            //会员信息
            val service =
                ARouter.getInstance().navigation(IKKMemberService::class.java)
            // The member service may be missing; each member field then falls back to zero, false
            // or the text default.
            val memberStartTime = service?.getMemberStartTime(app) ?: 0L
            model.VipLevel = service?.getMemberExpireTime(app) ?: 0L
            model.IsFirstOpen = service?.isVipUser(app) ?: false
            model.MembershipClassify = PayTrackUtil.textOrDefault(service?.getMemberTitle(app))
            model.MembershipDaypass = DateUtil.toDays(0L - memberStartTime)
            model.MembershipDayleft = DateUtil.toDays(memberStartTime)
            //自动续费
            model.IsVipAutoPay = rechargeTrack.hasVip()
            model.VipFateSumAmount = rechargeTrack.getVipLevel()
            model.VipPaymentSumAmount = rechargeTrack.getVipDuration()
            model.VipBalanceSumAmount = rechargeTrack.getVipCount()
            model.LastMonthConsumeKK = rechargeTrack.getLastMonthConsumeKkb()
            model.TotalConsumeKK = rechargeTrack.getTotalConsumeKkb()
            model.TopicName = rechargeTrack.getTopicTitle()
            model.ComicName = rechargeTrack.getComicTitle()
            //发送
            LogUtil.d(TAG, "track PriceMtkSystem, position: $position, hitResult: ${model.PersonalityPriceName}")
            // Sends the PriceMktSystem model filled above.
            KKTrackAgent.getInstance().track(EventType.PriceMktSystem)
        }
    }

    @JvmStatic
    fun saveHitResult(position: Int, hitResult: PersonalityHitResult?) {
        LogUtil.d(TAG, "position $position, hitResult ${hitResult?.personalityActivityName}")
        // A later save for the same position replaces the earlier one; entries are never removed.
        hitResultsByPosition[position] = hitResult
    }

    @JvmStatic
    fun findHitResult(position: Int): PersonalityHitResult? {
        var hitResult = hitResultsByPosition[position]
        // Example: after saveHitResult(p, null), or with no save for p, the pay inner service's
        // hit is returned without being cached, so each such lookup asks the service again.
        if (hitResult == null) {
            val iPayAbsInnerService = ARouter.getInstance().navigation<IPayAbsInnerService>(IPayAbsInnerService::class.java)
            hitResult = iPayAbsInnerService?.getPersonalityHitResult()
            LogUtil.d(TAG, "vipHitResult, position: $position, " +
                    "hitResult: ${hitResult?.personalityActivityName}")
            return hitResult
        }
        LogUtil.d(TAG, "position: $position, hitResult: ${hitResult.personalityActivityName}")
        return hitResult
    }

}
