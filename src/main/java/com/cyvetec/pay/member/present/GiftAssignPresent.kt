/*
 * Handles a click on a member gift. A gift with a real action target, or no gift at all, leads to
 * the member center. A claimable gift first passes a login check and a membership check, then
 * triggers before, then calls the claim request. The server's assignCode decides what the after
 * callback receives and which popup event or toast follows. The after callback receives null when
 * no claim was made, true when the claim succeeded without extra navigation, and false when the
 * claim failed.
 */
package com.cyvetec.pay.member.present

import android.content.Context
import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.comic.rest.model.UserVipGiftInfo
import com.cyvetec.library.account.launch.LaunchLogin
import com.cyvetec.library.businessbase.util.NetUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.comic.event.MemberPopupEvent
import com.cyvetec.pay.comic.event.VipAssignSucceedEvent
import com.cyvetec.pay.member.model.GiftAssignResponse
import com.cyvetec.pay.member.model.GiftAssignResult
import com.cyvetec.pay.member.util.KKVipManager
import com.cyvetec.pay.member.util.MemberCenterActionHelper
import com.cyvetec.pay.member.util.VipTriggerItemConstants
import com.cyvetec.pay.net.PayInterface
import org.greenrobot.eventbus.EventBus

/**
 * 领取礼包 present
 */
object GiftAssignPresent {

    /**
     * 点击领取礼包的业务逻辑处理
     *
     * [before] 点击领取按钮后置回调
     * [after] 后端返回结果的回调
     *
     */
    fun onAssignGiftClick(
        context: Context?,
        info: UserVipGiftInfo?,
        before: () -> Unit,
        after: (Boolean?) -> Unit
    ) {
        // The jump branch is taken when the gift is null, has no action target, or has a target
        // that is not a "none" action. Only gifts whose target is a "none" action are claimed
        // here.
        if (info == null || info.actionTarget?.isNoneAction() != true) {
            after(null)
            //有跳转的其他礼包
            MemberCenterActionHelper.openMemberCenter(
                context,
                info?.actionTarget,
                "MembershipCenter",
                "MemberRecpack",
                info?.bannerNoticeType,
                businessKey = VipTriggerItemConstants.getRegularGiftName(),
                userInfoKey = info?.title
            )
            return
        }

        //领取礼包 首先校验开通会员
        if (info.canAssign()) {
            //1.未登录
            val loginForResult = KKPayManager.launchLogin(context, LaunchLogin.create(false))
            // If launchLogin returns true, the flow ends here without calling before or after.
            if (loginForResult) {
                return
            }

            //2.非会员
            if (!KKVipManager.isUserVip(context)) {
                // A non-member gets a type 4 member popup carrying the gift's open-VIP form item
                // instead of a claim.
                EventBus.getDefault()
                    .post(MemberPopupEvent(4).apply { openVipFormItem = info.openVipFormItem })
                after(null)
                return
            }

            // before runs only once both checks have passed, directly before the network request.
            before()

            //3.领取礼包
            assignGift(context, info, after)
        }
    }

    /**
     * 领取礼包
     */
    private fun assignGift(
        context: Context?,
        info: UserVipGiftInfo,
        function: ((Boolean?) -> Unit)?
    ) {
        // The gift's map parameters are sent as the request body when they can be cast to a string
        // map. The response is delivered through a UI-bound callback tied to the context.
        PayInterface.inst
            .getGiftAssignResult((info.mapParam as? Map<String, String>)?.toMutableMap() ?: mutableMapOf("" to ""))
            .enqueueWith(object : UiCallBack<GiftAssignResponse> {
                override fun onSuccessful(response: GiftAssignResponse) {
                    handleAssignResult(response.giftAssignResult, info, function)
                }

                // A network failure reports false and shows the same toast as an unknown result
                // code.
                override fun onFailure(e: NetException) {
                    function?.invoke(false)
                    UIUtil.showToast("领取失败", 0)
                }
            }, NetUtil.findUiContext(context))
    }

    /**
     * 处理接口返回的结果
     *
     */
    fun handleAssignResult(
        result: GiftAssignResult?,
        info: UserVipGiftInfo?,
        function: ((Boolean?) -> Unit)?
    ) {
        // A null result or null code falls into the else branch.
        when (result?.assignCode) {
            0 -> {//领取成功，弹礼包领取成功弹窗
                val actionTarget = info?.assignedNonAlertActionTarget
                // Without a follow-up action, success reports true and posts a success event. A
                // missing title or text is replaced with fixed fallback strings.
                if (actionTarget == null || actionTarget.isNoneAction()) {
                    function?.invoke(true)
                    EventBus.getDefault().post(
                        VipAssignSucceedEvent(
                            result?.assignTitle ?: "礼包",
                            result?.assignWord ?: "有点问题"
                        )
                    )
                } else {
                    // A follow-up action is opened from the current top activity of
                    // MemberDataContainer in place of the success popup.
                    NavActionHandler.Builder(MemberDataContainer.topDelegate?.getArchActivity(), actionTarget).execute()
                }
            }

            1 -> {//领取失败，弹窗提示
                function?.invoke(false)
                // A code of 1 shows the server's title and text in a type 4 member popup.
                EventBus.getDefault().post(
                    MemberPopupEvent(4).apply {
                        this.title = result?.assignTitle
                        this.content = result?.assignWord
                        this.openVipFormItem = info?.openVipFormItem
                    }
                )
            }

            else -> {
                function?.invoke(false)
                UIUtil.showToast("领取失败", 0)
            }
        }
    }
}
