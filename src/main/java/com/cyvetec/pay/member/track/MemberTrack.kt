/*
 * Builds membership analytics events for three moments: the result of a membership purchase, a
 * visit to the membership center or recharge page, and a button click there. Each tracking entry
 * point first calls KKBRechargeManager.getTrackKKBData and fills its event model inside that
 * callback. When the callback gets null it falls back to an empty KKBRechargeTrack. Field values
 * are layered: explicit caller values from a param or builder win when non-empty, then launch data
 * kept in MemberDataContainer or a LaunchMemberCenter, then current VIP state read from
 * KKVipManager and the SP helpers. Finished models go to MemberTrackUtil.trackEvent, except the
 * LaunchMemberCenter visit, which calls KKTrackAgent.track directly.
 */
package com.cyvetec.pay.member.track

import android.content.Context
import android.text.TextUtils
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.comic.launch.LaunchMemberCenter
import com.cyvetec.comic.rest.model.API.QueryPayOrderResponse
import com.cyvetec.library.base.Global
import com.cyvetec.library.businessbase.util.DateUtil
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.firstNonEmpty
import com.cyvetec.library.businessbase.util.safeText
import com.cyvetec.library.client.pay.api.provider.other.IKKPayService
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.library.tracker.util.GsonUtil
import com.cyvetec.pay.kkb.track.KKBRechargeTrack
import com.cyvetec.pay.kkb.track.getComicTitle
import com.cyvetec.pay.kkb.track.getLastMonthConsumeKkb
import com.cyvetec.pay.kkb.track.getTopicTitle
import com.cyvetec.pay.kkb.track.getTotalConsumeKkb
import com.cyvetec.pay.kkb.track.getVipCount
import com.cyvetec.pay.kkb.track.getVipDescription
import com.cyvetec.pay.kkb.track.getVipDuration
import com.cyvetec.pay.kkb.track.getVipLevel
import com.cyvetec.pay.kkb.track.hasVip
import com.cyvetec.pay.kkb.track.isTopicVipOnly
import com.cyvetec.pay.kkb.track.present.KKBRechargeManager
import com.cyvetec.pay.kkb.track.present.RechargeRequestForTrack
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.util.KKVipManager
import com.cyvetec.pay.member.util.VipChargeTipSpHelper
import com.cyvetec.pay.member.util.VipComicSpHelper
import com.cyvetec.pay.personality.PersonalityPriceTrack
import com.cyvetec.pay.tripartie.param.MemberCenterTrackParam
import com.cyvetec.pay.tripartie.param.MemberRechargeTrackParam
import com.cyvetec.pay.tripartie.param.VipSourceHelper
import com.cyvetec.pay.util.PayTrackUtil
import com.cyvetec.track.entity.BeMembershipResult
import com.cyvetec.track.entity.MembershipCenterBtnClkModel
import com.cyvetec.track.entity.VisitMembershipCenterModel
import java.text.MessageFormat
import org.json.JSONObject

object MemberTrack {

    /**
     * Sends the purchase-result event. It does nothing unless context, response and param are all
     * non-null. The param is mutated here: titles and consumption totals are written into it
     * before fillBeMembershipResult reads them back. Callers should not expect it unchanged.
     */
    fun trackBeMemberShipResult(context: Context?, response: QueryPayOrderResponse?, param: MemberRechargeTrackParam?) {
        if (context == null || param == null || response == null) {
            return
        }
        // Drops any model the agent holds for this event type, so the event is built only from the
        // new BeMembershipResult created below.
        KKTrackAgent.getInstance().removeModel(EventType.BeMembershipResult)
        val result = BeMembershipResult(EventType.BeMembershipResult)
        with(result) {
            MembershipClassify = PayTrackUtil.textOrDefault(param.membershipClassify)
            VIPRight = KKBRechargeManager.vipDescription
            VipLevel = param.vipLevel
            // Both day fields are derived from the same membershipDays value, once as is and once
            // negated. For membershipDays = 5, toDays gets 5 here and -5 on the next line.
            MembershipDayleft = DateUtil.toDays(param.membershipDays)
            MembershipDaypass = DateUtil.toDays(0 - param.membershipDays)
        }
        // Called before the asynchronous-style lookup below, so it sees the param before names and
        // consumption totals are filled in.
        RechargeMemberHradic.trackRecharge(context, response, param)
        // Titles are fetched when only the topic or comic id is known
        val groundTopic = (TextUtils.isEmpty(param.topicName) && param.topicId > 0) ||
                (TextUtils.isEmpty(param.comicName) && param.comicId > 0)
        // The request carries the param's comic and topic ids. The callback's data is copied into
        // the param first, because fillBeMembershipResult reads the consumption totals from the
        // param and not from the track object.
        KKBRechargeManager.getTrackKKBData(
            context, RechargeRequestForTrack().withComicId(param.comicId).withTopicId(param.topicId)
        ) {
            // Names are replaced only when the condition above held. A param that already had both
            // names keeps them.
            if (groundTopic) {
                param.setComicName(it.getComicTitle())
                param.setTopicName(it.getTopicTitle())
            }
            param.setLastMonthConsumeKK(it.getLastMonthConsumeKkb())
            param.setTotalConsumeKK(it.getTotalConsumeKkb())
            fillBeMembershipResult(response, param, it ?: KKBRechargeTrack(), result)
        }
    }

    /**
     * Fills result with order, param and track data, then emits it. A null result stops
     * everything. A null response or param just leaves those fields at the model's defaults.
     */
    private fun fillBeMembershipResult(
        response: QueryPayOrderResponse?,
        param: MemberRechargeTrackParam?,
        track: KKBRechargeTrack,
        result: BeMembershipResult?
    ) {
        result ?: return
        // The payOrder from the server takes precedence. The param's price and platform values are
        // used only when there is no payOrder.
        response?.payOrder?.let {
            result.MembershipDayCount = "${it.rechargeValue}"
            result.ChargePlatform = PayTrackUtil.textOrDefault(it.payTypeName)
            result.CurrentPrice = it.payFee.toLong()
            result.OriginalPrice = it.orderFee
            // On sale means the paid fee is below the order fee. For example, payFee 15 with
            // orderFee 20 gives true, and equal fees give false.
            result.IsOnSale = it.payFee < it.orderFee
            result.VipAwardType = response.getAdWardType()
            result.VipAwardName = response.getAdwardName()
            result.orderId = it.orderId.safeText()
        } ?: param?.let {
            result.ChargePlatform = PayTrackUtil.textOrDefault(it.chargePlatform)
            result.CurrentPrice = it.currentPrice
            result.OriginalPrice = it.originalPrice
            result.IsOnSale = it.isOnSale
            result.IsVIPBuyDiscount = it.isVipBuyDiscount
            result.HaveVIPBuyDiscount = it.isHaveVipBuyDiscount
        }

        // Voucher fields are touched only when redPackAssign exists. Without it they keep whatever
        // defaults BeMembershipResult has.
        response?.vipRechargeOrderResult?.redPackAssign?.let {
            val presentRedPack = response.vipRechargeOrderResult?.redPackAssign?.presentRedPack ?: 0L
            if (presentRedPack > 0) {
                result.GetVoucher = true
                result.VoucherCount = presentRedPack
            } else {
                result.GetVoucher = false
                result.VoucherCount = 0
            }
        }
        // True only when the server says isVipBefore is false. A missing result or flag counts as
        // not first open.
        result.IsFirstOpen = response?.vipRechargeOrderResult?.isVipBefore?.not() ?: false

        // Runs after the payOrder/param branch above, so IsVIPBuyDiscount and HaveVIPBuyDiscount
        // always end up with the param's values when a param exists.
        param?.run {
            result.TriggerPage = PayTrackUtil.textOrDefault(triggerPage)
            result.ComicName = PayTrackUtil.textOrDefault(comicName)
            result.TopicName = PayTrackUtil.textOrDefault(topicName)
            result.MemberReadfree = isMemberReadfree
            result.IsVipOnly = isVipOnly
            result.IsBuySuccess = isSuccess
            result.IsVIPBuyDiscount = isVipBuyDiscount
            result.DiscountPrice = discountPrice
            result.NoticeType = PayTrackUtil.textOrDefault(noticeType)
            result.ActivityName = PayTrackUtil.textOrDefault(activityName)
            result.HaveVIPBuyDiscount = isHaveVipBuyDiscount
            result.VIPPayPage = PayTrackUtil.textOrDefault(vipPayPage)
            result.EntranceName = PayTrackUtil.textOrDefault(entranceName)
            result.MembershipPrdName = PayTrackUtil.textOrDefault(membershipPrdName)
            result.Error = PayTrackUtil.textOrDefault(errorMsg)
            result.LastMonthConsumeKK = lastMonthConsumeKK
            result.TotalConsumeKK = totalConsumeKK
            result.IsPayPersonalityPrice = isHitPersonality
            result.IsPaidTopic = isVipOnly
            val position = personalityPosition
            // Personality-price fields are set only when a hit is found for this position.
            // Otherwise IsPersonalityPrice and the subsidy fields stay at their defaults.
            val hitResult = PersonalityPriceTrack.findHitResult(position)
            hitResult?.let {
                result.PersonalityPriceName = PayTrackUtil.textOrDefault(it.personalityActivityName)
                result.PersonalityPriceNumber = it.personalityActivityId
                result.SubsidyPrice = it.subsidyPrice
                result.SubsidyStyle = it.subsidyStyle
                result.ClkPersonalityPrice = VipSourceHelper.isMemberSource(position)
                result.IsPersonalityPrice = true
            }
            result.TriggerItemName = PayTrackUtil.textOrDefault(triggerItemName)
            result.TriggerButton = PayTrackUtil.textOrDefault(triggerButton)
            result.TopicID = topicId
            result.PostID = postId.safeText()
            result.CollectionID = collectionId.safeText()
            result.AdPosIdVip = adPosIdVip.safeText()
        }

        // These fields are set whether or not param is null. They come from login state and the
        // recharge data passed in by the callback.
        result.IsLogin = KKPayManager.isLoggedIn()
        result.IsVipAutoPay = track.hasVip()
        result.VipFateSumAmount = track.getVipLevel()
        result.VipPaymentSumAmount = track.getVipDuration()
        result.VipBalanceSumAmount = track.getVipCount()
        result.IsVipOnlyTopic = track.isTopicVipOnly()
        result.PUWID = param?.puwId.safeText()
        result.IsShowVipTopGift = param?.isShowVipTopGift ?: false

        LogUtil.d(
            "MemberTrack", "triggePage: ${result.TriggerPage} comicName: ${result.ComicName} topicName: ${result.TopicName} "
                    + "triggerItemName: ${result.TriggerItemName} NoticeType: ${result.NoticeType} ActivityName: ${result.ActivityName}"
        )
        // The param's extraParam goes along with the model. The last argument (page info) is null
        // for this event.
        MemberTrackUtil.trackEvent(EventType.BeMembershipResult, result, param?.extraParam, null)
    }

    /**
     * Java-visible overload with no param. Every field in fillVisitMembershipCenter then falls
     * back to values from the LaunchMemberCenter.
     */
    @JvmStatic fun trackVisitMembershipCenter(context: Context?, center: LaunchMemberCenter?) {
        trackVisitMembershipCenter(context, center, null)
    }

    /**
     * Returns without tracking when center is null. Otherwise it fetches recharge data using ids
     * taken from the center's time fields, then fills and sends the visit event.
     */
    @JvmStatic fun trackVisitMembershipCenter(context: Context?, center: LaunchMemberCenter?, param: MemberCenterTrackParam?) {
        center ?: return
        KKBRechargeManager.getTrackKKBData(context, RechargeRequestForTrack().withTopicId(center.endTime).withComicId(center.startTime)) {
            fillVisitMembershipCenter(context, center, param, it ?: KKBRechargeTrack())
        }
    }

    /**
     * Fills the agent's shared VisitMembershipCenterModel in place and tracks it through the
     * agent, so values set here stay on that model after the call. A null context skips the event
     * entirely.
     */
    private fun fillVisitMembershipCenter(
        context: Context?,
        center: LaunchMemberCenter?,
        param: MemberCenterTrackParam?,
        track: KKBRechargeTrack
    ) {
        context ?: return
        val model = KKTrackAgent.getInstance().getModel(EventType.VisitMembershipCenter) as VisitMembershipCenterModel
        with(model) {
            // Each "param else center" field uses the param value only when it is non-empty. For
            // example, sourceTag "" or null falls back to the center's tracker key.
            this?.CurPage = if (param?.sourceTag.isNullOrEmpty()) center?.getTrackerKey().safeText() else param?.sourceTag
            this?.TriggerPage = if (param?.memberLevel.isNullOrEmpty()) center?.getMemberName().safeText() else param?.memberLevel
            this?.EntranceName = center?.title.safeText()
            this?.TriggerButton = center?.subtitle.safeText()
            this?.TopicName = if (param?.buttonName.isNullOrEmpty()) center?.channel.safeText() else param?.buttonName
            this?.ActivityName = if (param?.position.isNullOrEmpty()) center?.note.safeText() else param?.position
            this?.NoticeType = if (param?.pageTitle.isNullOrEmpty()) center?.payload.safeText() else param?.pageTitle
            this?.ComicName = center?.category.safeText()
            this?.IsVipOnly = center?.isSelected ?: false
            this?.MemberReadfree = center?.isEnabled ?: false
            this?.VipLevel = KKVipManager.getVipLevelValue(context)
            this?.MembershipClassify = KKVipManager.getMemberIdentityLabel(context).safeText()
            // Both day fields use the same remaining time from KKVipManager, once as is and once
            // negated. This matches the purchase-result event.
            this?.MembershipDayleft = DateUtil.toDays(KKVipManager.getRemainedTime(context))
            this?.MembershipDaypass = DateUtil.toDays(0 - KKVipManager.getRemainedTime(context))
            this?.IsFirstOpen = KKVipManager.isFirstOpenVip(context)
            this?.HaveVIPBuyDiscount = VipComicSpHelper.hasLastCouponAmount()
            this?.ItemName = param?.sourceId.safeText()
            this?.LastMonthConsumeKK = track.getLastMonthConsumeKkb()
            this?.TotalConsumeKK = track.getTotalConsumeKkb()
            this?.IsVipAutoPay = track.hasVip()
            this?.VipFateSumAmount = track.getVipLevel()
            this?.VipPaymentSumAmount = track.getVipDuration()
            this?.VipBalanceSumAmount = track.getVipCount()
            this?.IsVipOnlyTopic = track.isTopicVipOnly()
            this?.VIPRight = track.getVipDescription()
            this?.TriggerItemName = center?.sourcePage
            // A positive param duration wins. For example, duration 30 gives TopicID 30, while
            // duration 0 or a null param gives the center's endTime, or 0 when that is missing
            // too.
            this?.TopicID = if ((param?.duration ?: 0L) <= 0) center?.endTime ?: 0L else param?.duration ?: 0L
            this?.IsLogin = KKPayManager.isLoggedIn()
            this?.ButtonName = param?.extra.safeText()
        }
        KKTrackAgent.getInstance().track(EventType.VisitMembershipCenter)
    }

    @JvmStatic
    fun trackVisitMembershipCenter(context: Context?, param: MemberRechargeTrackParam?, curPage: String? = null, noticeType: String? = null) {
        KKBRechargeManager.getTrackKKBData(context, RechargeRequestForTrack().withComicId(param?.comicId ?: 0L).withTopicId(param?.topicId ?: 0L)) {
            // Consumption totals go into the param before filling, because
            // fillVisitMembershipRecharge reads them from the param.
            param?.run {
                setLastMonthConsumeKK(it.getLastMonthConsumeKkb())
                setTotalConsumeKK(it.getTotalConsumeKkb())
            }
            fillVisitMembershipRecharge(context, param, it ?: KKBRechargeTrack(), curPage, noticeType)
        }
    }

    /**
     * Fills the shared visit model from a MemberRechargeTrackParam and sends it through
     * MemberTrackUtil. With a null param, the whole param block is skipped, but the VIP, track and
     * id fields below are still set.
     */
    private fun fillVisitMembershipRecharge(
        context: Context?,
        param: MemberRechargeTrackParam?,
        track: KKBRechargeTrack,
        curPage: String?,
        noticeType: String?
    ) {
        val model = KKTrackAgent.getInstance().getModel(EventType.VisitMembershipCenter) as VisitMembershipCenterModel
        param?.run {
            // CurPage resolution order: the curPage argument if non-empty, then the param's
            // sourcePage through textOrDefault, and finally the literal "BeMembership" if the
            // value is still empty.
            model?.CurPage = if (curPage.isNullOrEmpty()) PayTrackUtil.textOrDefault(sourcePage) else curPage
            if (model?.CurPage.isNullOrEmpty())
                model?.CurPage = "BeMembership"
            model?.TriggerPage = triggerPage.safeText()
            model?.EntranceName = PayTrackUtil.textOrDefault(entranceName)
            model?.TriggerButton = PayTrackUtil.textOrDefault(triggerButton)
            model?.TopicName = PayTrackUtil.textOrDefault(topicName)
            model?.ComicName = PayTrackUtil.textOrDefault(comicName)
            model?.IsVipOnly = isVipOnly
            model?.MemberReadfree = isMemberReadfree
            // this.noticeType is the param's field. The bare noticeType is the function argument,
            // which wins when non-empty.
            model?.NoticeType = if (noticeType.isNullOrEmpty()) PayTrackUtil.textOrDefault(this.noticeType) else noticeType
            model?.ActivityName = PayTrackUtil.textOrDefault(activityName)
            model?.LastMonthConsumeKK = lastMonthConsumeKK
            model?.TotalConsumeKK = totalConsumeKK
            val position = personalityPosition
            // OperationName is set for every position, not only personality-price hits. The hit
            // branch below sets the same value again.
            model?.OperationName = VipSourceHelper.getSourceName(personalityPosition)
            model?.IfHasLink = isIfHasLink
            PersonalityPriceTrack.findHitResult(position)?.let {
                model?.PersonalityPriceName = PayTrackUtil.textOrDefault(it.personalityActivityName)
                model?.PersonalityPriceNumber = it.personalityActivityId
                model?.SubsidyPrice = it.subsidyPrice
                model?.SubsidyStyle = it.subsidyStyle
                model?.PriceMktCurrentPrice = it.getCurrentPriceList()
                model?.PriceMktMembershipPrdName = it.getPrdNameList()
                model?.ClkPersonalityPrice = VipSourceHelper.isMemberSource(position)
                model?.OperationName = VipSourceHelper.getSourceName(personalityPosition)
                model?.IsPersonalityPrice = true
            }
            model?.VipLevel = vipLevel
            model?.MembershipClassify = PayTrackUtil.textOrDefault(membershipClassify)
            // Same negated/plain pairing as the other events, but here the value comes from the
            // param's membershipDays rather than KKVipManager.
            model?.MembershipDaypass = DateUtil.toDays(0 - membershipDays)
            model?.MembershipDayleft = DateUtil.toDays(membershipDays)
            model?.ItemName = PayTrackUtil.textOrDefault(itemName)
        }
        model?.IsFirstOpen = KKVipManager.isFirstOpenVip(context)
        model?.HaveVIPBuyDiscount = VipComicSpHelper.hasLastCouponAmount()
        model?.IsVipAutoPay = track.hasVip()
        model?.VipFateSumAmount = track.getVipLevel()
        model?.VipPaymentSumAmount = track.getVipDuration()
        model?.VipBalanceSumAmount = track.getVipCount()
        model?.IsVipOnlyTopic = track.isTopicVipOnly()
        model?.VIPRight = track.getVipDescription()
        // Combines the container's sourceName (receiver) with the param's triggerItemName through
        // firstNonEmpty.
        model?.TriggerItemName = MemberDataContainer.sourceName.firstNonEmpty(param?.triggerItemName.safeText())
        // With a null param, TopicID is 0 and the id fields receive safeText of null.
        model?.TopicID = param?.topicId ?: 0L
        model?.IsLogin = KKPayManager.isLoggedIn()
        model?.PostID = param?.postId.safeText()
        model?.CollectionID = param?.collectionId.safeText()
        model?.AdPosIdVip = param?.adPosIdVip.safeText()
        MemberTrackUtil.trackEvent(EventType.VisitMembershipCenter, model, param?.extraParam, null)
    }

    /**
     * Collects click-event values through chained setters, each returning the builder, and sends
     * them with track(). Instances are obtained only through create(). Unset values default to
     * null, 0 or false.
     */
    class TrackMemberClickBuilder private constructor() {
        private var buttonName: String? = null
        private var page: String? = null
        private var itemName: String? = null
        private var takeSuccess = 0
        private var topicName: String? = null
        private var noticeType: String? = null
        private var activityName: String? = null
        private var chargePlatform: String? = null
        private var topicId: Long = 0
        private var huaWeiLogIn = false
        private var autoPay = false
        protected var extraParam: String? = null
            private set
        private var triggerItemName: String? = null

        companion object {
            fun create() = TrackMemberClickBuilder()

            /**
             * Fills the copied click model and emits it. It lives in the companion so it can read
             * the builder's private fields. A null model skips the event.
             */
            private fun fillMemberClick(
                context: Context?,
                track: KKBRechargeTrack,
                builder: TrackMemberClickBuilder?,
                model: MembershipCenterBtnClkModel?,
                pageInfos: JSONObject
            ) {
                model ?: return
                with(model) {
                    IsFirstOpen = KKVipManager.isFirstOpenVip(context)
                    ButtonName = builder?.buttonName.safeText()
                    // The builder's page wins, else the container's current page name. The pair is
                    // then combined through firstNonEmpty with the "CurPage" string from
                    // pageInfos, which optString returns as "" when the key is absent.
                    CurPage = (builder?.page ?: MemberDataContainer.currentPageName).firstNonEmpty(pageInfos.optString("CurPage"))
                    IsTakeSuccess = builder?.takeSuccess ?: 0
                    ItemName = builder?.itemName.safeText()
                    ChargePlatform = builder?.chargePlatform.safeText()
                    // The page name picks which stored launch data supplies the fallback fields.
                    // "BeMembership" uses vipRechargeLaunch. "MembershipCenter" and
                    // "BeMembershipChargePop" use topLaunchMemberCenter. Any other or null page
                    // leaves member null, so the member-derived fields get safeText of null, false
                    // or 0.
                    val member = when (builder?.page) {
                        "BeMembership" -> MemberDataContainer.vipRechargeLaunch
                        "MembershipCenter",
                        "BeMembershipChargePop" -> MemberDataContainer.topLaunchMemberCenter
                        else -> null
                    }
                    TriggerPage = member?.getMemberName().safeText()
                    ComicName = member?.category.safeText()
                    // Same rule as the center visit: a positive builder topicId wins, otherwise
                    // the launch data's endTime, otherwise 0.
                    TopicID = if ((builder?.topicId ?: 0L) <= 0) member?.endTime ?: 0L else builder?.topicId ?: 0L
                    TopicName = if (builder?.topicName.isNullOrEmpty()) member?.channel.safeText() else builder?.topicName
                    NoticeType = if (builder?.noticeType.isNullOrEmpty()) member?.payload.safeText() else builder?.noticeType
                    ActivityName = if (builder?.activityName.isNullOrEmpty()) member?.note else builder?.activityName
                    EntranceName = member?.title.safeText()
                    IsVipOnly = member?.isSelected ?: false
                    IsHuaWeiLogIn = builder?.huaWeiLogIn ?: false
                    IsAutoPay = builder?.autoPay ?: false
                    MembershipClassify = KKVipManager.getMemberIdentityLabel(context).safeText()
                    VipLevel = KKVipManager.getVipLevelValue(context)
                    MembershipDayleft = DateUtil.toDays(KKVipManager.getRemainedTime(context))
                    MembershipDaypass = DateUtil.toDays(0 - KKVipManager.getRemainedTime(context))
                    HaveVIPBuyDiscount = VipComicSpHelper.hasLastCouponAmount()
                    IsVipAutoPay = track.hasVip()
                    VipFateSumAmount = track.getVipLevel()
                    VipPaymentSumAmount = track.getVipDuration()
                    VipBalanceSumAmount = track.getVipCount()
                    VIPRight = track.getVipDescription()
                    // Post and collection ids use the launch data's sourceExtra and sourceModule
                    // first. The video ids saved in VipChargeTipSpHelper are the alternative.
                    PostID = member?.sourceExtra.firstNonEmpty(VipChargeTipSpHelper.getVideoSecondId().safeText())
                    CollectionID = member?.sourceModule.firstNonEmpty(VipChargeTipSpHelper.getVideoFirstId().safeText())
                    TriggerItemName = builder?.triggerItemName?.let { it.safeText() }

                    // The personality-price position comes from MemberDataContainer.vipSource, not
                    // from the builder. Hit fields are set only when a hit exists for it.
                    val position = MemberDataContainer.vipSource
                    val hitResult = PersonalityPriceTrack.findHitResult(position)
                    hitResult?.let {
                        val isMemberSource = VipSourceHelper.isMemberSource(position)
                        IsPersonalityPrice = true
                        ClkPersonalityPrice = isMemberSource
                        PersonalityPriceName = it.personalityActivityName
                        PersonalityPriceNumber = it.personalityActivityId
                        SubsidyPrice = it.subsidyPrice
                        SubsidyStyle = it.subsidyStyle
                        PriceMktMembershipPrdName = it.getPrdNameList()
                        PriceMktCurrentPrice = it.getCurrentPriceList()
                        LogUtil.d("PriceMtk", MessageFormat.format("MembershipCenterBtnClkEvent, position, {0}, hitResult: {1}", position, PersonalityPriceName))
                    }

                    // Passes pageInfos, which handlePayCallback may have filled in track(), along
                    // with the builder's extraParam.
                    MemberTrackUtil.trackEvent(EventType.MembershipCenterBtnClk, this, builder?.extraParam, pageInfos)
                }
            }
        }

        fun setButtonName(buttonName: String?) = apply { this.buttonName = buttonName }

        fun setPage(page: String?) = apply { this.page = page }

        fun setItemName(itemName: String?) = apply { this.itemName = itemName }

        fun setTakeSuccess(takeSuccess: Int) = apply { this.takeSuccess = takeSuccess }

        fun setTopicName(topicName: String?) = apply { this.topicName = topicName }

        fun setNoticeType(noticeType: String?) = apply { this.noticeType = noticeType }

        fun setActivityName(activityName: String?) = apply { this.activityName = activityName }

        fun setChargePlatform(chargePlatform: String?) = apply { this.chargePlatform = chargePlatform }

        /**
         * A null id is stored as 0, which the TopicID rule treats as "not set".
         */
        fun setTopicId(id: Long?) = apply { topicId = id ?: 0 }

        fun setHuaWeiLogIn(huaWeiLogIn: Boolean) = apply { this.huaWeiLogIn = huaWeiLogIn }

        fun setAutoPay(autoPay: Boolean) = apply { this.autoPay = autoPay }

        fun setExtraParam(extraParam: String?) = apply { this.extraParam = extraParam }

        /**
         * Works on a copy of the agent's click model, made by a JSON round trip. The copy has to
         * be taken before removeModel, so values set on the shared model before this call are
         * kept. Later changes to the agent's model do not affect this event. Context falls back to
         * Global.getContext() for the pay service and for the lookup.
         */
        fun track(context: Context? = null) {
            val model = KKTrackAgent.getInstance().getModel(EventType.MembershipCenterBtnClk) as MembershipCenterBtnClkModel
            val clickModel = GsonUtil.fromJson(model.toJSON(), MembershipCenterBtnClkModel::class.java)
            KKTrackAgent.getInstance().removeModel(EventType.MembershipCenterBtnClk)
            val pageInfos = JSONObject()
            // Gives the pay service, when the router provides one, a chance to write page info
            // into pageInfos. Without a service, pageInfos stays empty.
            ARouter.getInstance().navigation(IKKPayService::class.java)?.handlePayCallback(pageInfos, context ?: Global.getContext())
            // Uses an empty request with no comic or topic id. The click event is filled and sent
            // only from this callback.
            KKBRechargeManager.getTrackKKBData(Global.getContext(), RechargeRequestForTrack()) {
                fillMemberClick(context, it ?: KKBRechargeTrack(), this, clickModel, pageInfos)
            }
        }
    }
}
