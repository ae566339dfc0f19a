/*
 * Helpers for the membership payment flow and for gift entities. A nav action can be intercepted
 * so that a member target allowing direct payment starts a goods payment right away instead of
 * navigating. Member actions are dispatched by target mode to a login prompt, a popup event, a
 * gift-assign request or the membership center, and results reach the caller through a callback
 * and EventBus events. Gift entities are keyed by an activity id joined with the current user id.
 */
package com.cyvetec.client.library.pay.ext

import android.content.Context
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.launch.LaunchLogin
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.navaction.callback.NavActionCallback
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.net.util.NullUiContext
import com.cyvetec.navigation.model.VipExtraInfo
import com.cyvetec.pay.comic.event.MemberItemBtnStatusEvent
import com.cyvetec.pay.comic.event.MemberPopupEvent
import com.cyvetec.pay.comic.layer.gift.dao.ComicGiftEntity
import com.cyvetec.pay.comic.layer.gift.model.ComicGiftResponse
import com.cyvetec.pay.comic.model.ActionTargetWithPay
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.comic.model.MemberAssignResp
import com.cyvetec.pay.comic.model.MemberCommonNavActionModel
import com.cyvetec.pay.comic.model.MemberNavActionModel
import com.cyvetec.pay.member.intf.PayActionDelegate
import com.cyvetec.pay.member.model.MemberAwardInfo
import com.cyvetec.pay.member.present.GiftAssignPresent
import com.cyvetec.pay.member.util.KKVipManager
import com.cyvetec.pay.member.util.MemberCenterActionHelper
import com.cyvetec.pay.net.PayInterface
import com.cyvetec.pay.tripartie.entry.builder.PayStartBuilder
import com.cyvetec.pay.tripartie.param.MemberRechargeTrackParam
import com.cyvetec.pay.tripartie.param.MoneyPayType
import com.cyvetec.pay.tripartie.param.PayTypeParam
import com.cyvetec.pay.tripartie.param.VipSource
import java.text.MessageFormat
import org.greenrobot.eventbus.EventBus

internal fun startMemberPay(actionTarget: ActionTargetWithPay?, context: Context?, rechargeTrackParam: MemberRechargeTrackParam?) {
    startDirectPay(actionTarget, context, rechargeTrackParam)
}

private fun startDirectPay(actionTarget: ActionTargetWithPay?, context: Context?, rechargeTrackParam: MemberRechargeTrackParam?) {
    val target = actionTarget?.memberTarget
    // With no member target, goodId falls back to 0 and the coupon fields end up null.
    val goodId = target?.goodId ?: 0
    val payTypeParam = PayTypeParam().apply {
        // Without a caller-supplied track param, a default one is built from the default VIP
        // source with a fixed resource name and page.
        if (rechargeTrackParam == null) {
            memberTrackParam = MemberRechargeTrackParam.create(VipSource.VIP_SOURCE_DEFAULT.vipSource).apply {
                vipResourceName("开通页Banner")
                vipPage("BeMembership")
            }
        } else {
            memberTrackParam = rechargeTrackParam
        }
        this.moneyPayType = MoneyPayType.MEMBER_PAY_COMMON
        this.payMethod = 1
        this.payTitle =
                GsonUtil.toJson(mapOf("source_type" to 1,
                        "coupon_id" to actionTarget?.memberTarget?.couponId))
        this.goodId = goodId
        this.payDesc = actionTarget?.memberTarget?.couponId
    }
    PayStartBuilder.startWithGood(context, payTypeParam)
}

@Suppress("UNCHECKED_CAST")
fun bindNavActionHandler(actionTarget: ActionTargetWithPay?, context: Context?, handlerBuilder: NavActionHandler.Builder?) {
    handlerBuilder?.setCallback(object : NavActionCallback {
        override fun onComplete(code: Int) {
        }

        override fun onStart(code: Int) {
        }

        override fun <T> onResult(code: Int, result: T?) {

        }

        override fun shouldIntercept(code: Int): Boolean {
            val target = actionTarget?.memberTarget
            // 如果需要跳转支付
            if (target != null && target.canDirectPay()) {
                // Track data comes from the builder's bundle; when it is absent, startDirectPay
                // falls back to its default track param.
                val vipExtraInfo = handlerBuilder.bundle.getParcelable<VipExtraInfo>("nav_action_vipExtraInfo")

                startMemberPay(actionTarget, context, vipExtraInfo?.rechargeTrackParam)
                // Returning true stops the handler's normal navigation because the payment has
                // already started.
                return true
            }
            return false
        }
    })?.execute()
}

/**
 * 成就领取显示名字
 */
fun MemberAwardInfo?.getAwardDisplayName(payActionDelegate: PayActionDelegate?): String? {
    // Picks the goods entry at the delegate's position; the result is null if the index is out of
    // range or any link in the chain is null.
    return payActionDelegate?.recharge?.allGoodList?.getOrNull(payActionDelegate.position)?.displayInfo?.activityName
}

fun MemberCommonNavActionModel?.openMembershipCenter(context: Context?, banner: Banner? = null) {
    // Opens the center with the fixed source "MembershipCenter", passing only the banner's type
    // name and title; without a banner both are null.
    MemberCenterActionHelper.openMemberCenter(context,
            this,
            "MembershipCenter",
            null,
            null,
            null,
            null,
            null,
            null,
            banner?.bannerTypeName,
            banner?.title)
}

fun MemberNavActionModel?.openMembershipCenterNav(context: Context?, banner: Banner? = null) {
    MemberCenterActionHelper.openMemberCenter(context,
            this,
            "MembershipCenter",
            null,
            null,
            null,
            null,
            null,
            null,
            banner?.bannerTypeName,
            banner?.title)
}


/**
 * 处理需要展示信息的行为
 */
fun MemberCommonNavActionModel?.handleTargetExtra(
        banner: Banner?,
        targetMode: Int,
        extraMap: Map<String, Any?>?,
        dataId: Long,
        extraId: Long,
  callback: (result: Boolean) -> Unit) : Boolean {
    // Mode 0 does nothing and returns false; modes 2 and 3 open the membership center and report
    // false; any other mode returns false without calling back.
    when(targetMode) {
        0 -> {

        }
        1 -> {
            val launchedLogin = ARouter.getInstance().navigation(IKKAccountOperation::class.java)
                ?.launchLogin(Global.getContext(), LaunchLogin.create(false)) ?: false
            // A launched login ends handling with true, and the callback is not invoked.
            if (launchedLogin) {
                return true
            }
            if (!KKVipManager.isUserVip(Global.getContext())) {
                // Non-members get a popup event instead of the request, also without a callback.
                EventBus.getDefault().post(MemberPopupEvent(5))
                return true
            }
            PayInterface.inst
                .createCustomInfo(this?.targetWebUrl ?: "", (extraMap?.takeIf { it is MutableMap<*, *> }
                    ?: mapOf("" to "")).mapValues { it.value.toString() }.toMutableMap()).enqueueWith(object : UiCallBack<MemberAssignResp> {

                    override fun onSuccessful(response: MemberAssignResp) {
                        // callback(true) runs whenever GiftAssignPresent calls back, whatever the
                        // flag; the button-status event is posted only when the flag is true.
                        GiftAssignPresent.handleAssignResult(response.result, null){
                            callback.invoke(true)
                            if(it == true) {
                                EventBus.getDefault().post(MemberItemBtnStatusEvent(response.result?.canAssign == true, extraId, dataId))
                            }
                        }
                    }

                    override fun onFailure(netException: NetException) {
                        UIUtil.showToastTextWithDuration("领取失败", 0)
                        callback.invoke(false)
                    }
                }, NullUiContext)
            // Returns at once; the request result arrives later through the callback.
            return true
        }
        2, 3 -> {
            this.openMembershipCenter(Global.getContext(), banner)
            callback.invoke(false)
        }
    }
    return false
}

fun createComicGiftEntity(comicGiftResponse: ComicGiftResponse?): ComicGiftEntity {
    return ComicGiftEntity().apply {
        // A null response gives an empty activity id; otherwise the id joins activity and user.
        activityId = comicGiftResponse?.buildActivityId() ?: ""
        firstShowTime = System.currentTimeMillis()
        isFirstShow = true
    }
}

fun markGiftNotFirstShow(comicGiftResponse: ComicGiftResponse?, comicGiftEntity: ComicGiftEntity) {
    comicGiftEntity.apply {
        // Counterpart of createComicGiftEntity: marks the same stored entity as already shown.
        isFirstShow = false
    }
}

/**
 * 活动ID与用户ID联合
 */
fun ComicGiftResponse?.buildActivityId(): String {
    val userId = KKPayManager.getUserId()
    // Formats as activityId_userId, e.g. activity "a1" and user "u9" give "a1_u9"; a null response
    // or activity id is rendered by MessageFormat as "null".
    return MessageFormat.format("{0}_{1}", this?.activityId, userId)
}
