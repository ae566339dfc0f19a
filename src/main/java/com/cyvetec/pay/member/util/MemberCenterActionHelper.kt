/*
 * Collects member-center navigation and action-target handling. openMemberCenter builds a
 * navigation action with extras and then records tracking keys. handleActionTargetBehavior chooses
 * by behavior type: 3 books a topic appointment over the network, 1 follows a topic, and any other
 * type reports false. In each branch the result goes to the success callback.
 */
package com.cyvetec.pay.member.util

import android.content.Context
import com.cyvetec.comic.librarybusinesscomicbase.FavCallback
import com.cyvetec.comic.rest.model.API.AppointmentResponse
import com.cyvetec.comic.topic.fav.FavTopicHelper
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.businessbase.util.NetUtil
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.ui.loading.IKKLoading
import com.cyvetec.library.ui.loading.KKLoadingBuilder
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.navigation.action.INavAction
import com.cyvetec.navigation.model.RewardExtraInfo
import com.cyvetec.navigation.model.VipExtraInfo
import com.cyvetec.net.BizAPIRestClient
import com.cyvetec.pay.comic.model.ActionTargetBehavior
import com.cyvetec.pay.comic.model.MemberCommonNavActionModel
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.tripartie.param.VipSource

/**
 * 会员中心行为助手
 */
class MemberCenterActionHelper {

    companion object {
        /**
         * Does nothing when context is null. A null topicId is sent as 0L.
         */
        fun openMemberCenter(
            context: Context?, navActionModel: INavAction?,
            triggerPage: String?,
            entrance: String? = null, sourceDetail: String? = null, channelName: String? = null,
            topicName: String? = null, topicId: Long? = null, payChannel: String? = null,
            businessKey: String? = null, userInfoKey: String? = null,
            status: Int = 0,
        ) {
            context ?: return
            NavActionHandler.Builder(context, navActionModel)
                .putExtra("nav_action_triggerPage", triggerPage)
                .putExtra("nav_action_entrance", entrance)
                .putExtra("nav_action_topicName", topicName)
                .putExtra("nav_action_topicId", topicId ?: 0L)
                .putExtra("nav_action_rewardExtraInfo", RewardExtraInfo().apply {
                    // The activity id and target type are filled only when the model is a
                    // MemberCommonNavActionModel; otherwise they are null and 0.
                    setExtraText((navActionModel as? MemberCommonNavActionModel)?.activityId)
                    setExtraValue((navActionModel as? MemberCommonNavActionModel)?.targetType ?: 0)
                })
                .putExtra("nav_action_vipExtraInfo", VipExtraInfo().apply {
                    // Called on the companion, so the source comes from getVipSource.
                    vipSource = MemberCenterActionHelper.getVipSource()
                    sourcePage = sourceDetail
                    this.setChannelName(channelName)
                    setPayId(MemberDataContainer.sourceName)
                    this.setPayChannel(payChannel)
                    setPayStatus(status)
                })
                .execute()
            // Set after execute returns, so it replaces any earlier trigger data.
            MemberDataContainer.trackData = VipTriggerTrackData(businessKey, userInfoKey)
        }

        /**
         * Returns the larger of the member-center default and the top launch record's centerType.
         * For example, with a default of 2 and a centerType of 5, it returns 5. A smaller or null
         * centerType keeps the default.
         */
        fun getVipSource(): Int {
            var backupSource = VipSource.VIP_SOURCE_MEMBER_CENTER.vipSource
            MemberDataContainer.topLaunchMemberCenter?.centerType?.let {
                if (it > backupSource) backupSource = it
            }
            return backupSource
        }

        /**
         * Returns at once with no callback when context is null. Otherwise the callback is invoked
         * once in every branch, and in the network branch only after the request finishes.
         */
        fun handleActionTargetBehavior(
            context: Context?,
            actionTargetBehavior: ActionTargetBehavior?,
            success: ((Boolean) -> Unit)?
        ) {
            context ?: return
            when (actionTargetBehavior?.behaviorType) {
                3 -> {
                    val topicId = actionTargetBehavior?.behaviorParam?.topicId ?: 0L
                    // A missing or non-positive topic id reports false without sending a request.
                    if (topicId > 0) {
                        // The loading dialog is dismissed in both network callbacks, so it never
                        // outlives the request.
                        val loading =
                            KKLoadingBuilder.NormalLoadingBuilder(context).buildAndShow() as IKKLoading
                        BizAPIRestClient.appointmentTopic(
                            2,
                            topicId.toString()
                        ).enqueueWith(object : UiCallBack<AppointmentResponse> {
                            override fun onSuccessful(appointmentResponse: AppointmentResponse) {
                                loading.dismiss()
                                success?.invoke(true)
                            }

                            override fun onFailure(exception: NetException) {
                                loading.dismiss()
                                KKToast.factory.appendColoredText("预约失败", 1).show()
                                success?.invoke(false)
                            }
                        }, NetUtil.findUiContext(context))
                    } else {
                        success?.invoke(false)
                    }
                }

                1 -> {
                    val hasTopicId = (actionTargetBehavior?.behaviorParam?.topicId ?: 0L) > 0
                    if (hasTopicId) {
                        FavTopicHelper.create(context)
                            .setSubscribe(true)
                            .setSourceDetail("MembershipCenter")
                            .setTopicId(actionTargetBehavior?.behaviorParam?.topicId ?: 0L)
                            .setCallback(object : FavCallback {
                                // isCanceled is ignored; the toast text depends only on isSuccess.
                                override fun onCallback(isCanceled: Boolean, isSuccess: Boolean) {
                                    KKToast.factory.appendColoredText(
                                        if (isSuccess) "关注成功" else "关注失败",
                                        0
                                    ).show()
                                    // After a 1000 ms delay this reports true, whether the follow
                                    // succeeded or failed.
                                    ThreadPoolUtils.postDelayed(Runnable { success?.invoke(true) }, 1000L)
                                }
                            })
                            .execute()
                    }
                    // When there is no topic id, nothing is followed and the callback gets false.
                    if (!hasTopicId) {
                        success?.invoke(false)
                    }
                }
                else -> {
                    success?.invoke(false)
                }
            }
        }
    }
}
