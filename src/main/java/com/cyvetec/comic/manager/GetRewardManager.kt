/*
 * Requests the task reward for an action type one second after the trigger and shows a task toast
 * that depends on the returned status. When a reward is waiting to be claimed, tapping the toast
 * claims it through receiveIntegralByType, which shows a second toast whose tap runs the returned
 * navigation action. Each toast exposure and tap is tracked. The object registers with EventBus
 * when it is first initialised, so PostAttentionEvent triggers a request only after something has
 * touched this object.
 */
package com.cyvetec.comic.manager

import com.cyvetec.comic.business.award.OnTaskToastClickListener
import com.cyvetec.comic.business.award.TaskToastHelper
import com.cyvetec.comic.rest.model.API.award.GetRewardResponse
import com.cyvetec.comic.rest.model.API.award.RewardResponse
import com.cyvetec.community.eventbus.PostAttentionEvent
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.biz.zz.award.net.AwardInterface
import com.cyvetec.library.biz.zz.award.util.KKAwardManager
import com.cyvetec.library.businessbase.util.NetUtil
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.navigation.action.INavAction
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object GetRewardManager {
    /**
     * Registration is never undone, so the subscription lasts as long as the process.
     */
    init {
        EventBus.getDefault().register(this)
    }

    fun getRewardByType(action: Int) {
        // The request runs on a pool thread after 1000 ms, and the response goes to a UiCallBack
        // bound to the context that NetUtil.findUiContext returns.
        ThreadPoolUtils.executeDelayed(Runnable {
            AwardInterface.inst.getRewardByType(action,
                    KKAwardManager.getAwardCount())
                    .setBizCodeHandleEnabled(true)
                    .enqueueWith(object : UiCallBack<GetRewardResponse> {
                        override fun onSuccessful(getRewardResponse: GetRewardResponse) {
                            val rewardInfo = getRewardResponse.rewardList
                            // Status 2 shows a plain welfare toast and status 1 shows one with a
                            // claim listener; any other status shows nothing.
                            if (getRewardResponse.taskStatus == 2) {//完成
                                TaskToastHelper.getInstance().showWelfareTasks(0, rewardInfo)
                            } else if (getRewardResponse.taskStatus == 1) {//待领取
                                // Only the first reward's task name is tracked, and it is null
                                // when rewardList is null.
                                val taskName = rewardInfo?.get(0)?.taskName

                                TaskToastHelper.getInstance().showWelfareTasksWithListener(0, rewardInfo, object : OnTaskToastClickListener {
                                    override fun onToastClick(id: Int) {
                                        // The id the toast passes back is used as the action type
                                        // for the claim request.
                                        receiveIntegralByType(id)
                                        KKTracker.with(null)
                                                .eventName("TaskCenterToastClick")
                                                .addParam("TaskName", taskName)
                                                .addParam("PageName", "任务完成提醒")
                                                .addParam("ClkType", "点击领取")
                                                .track()
                                    }

                                })
                                KKTracker.with(null)
                                        .eventName("TaskCenterToastExposure")
                                        .addParam("TaskName", taskName)
                                        .addParam("PageName", "任务完成提醒")
                                        .track()
                            }

                        }

                        // Failures are dropped, with no toast and no retry.
                        override fun onFailure(e: NetException) {
                        }
                    }, NetUtil.findUiContext(Global.getContext()))
        }, 1000)//延迟1s

    }

    private fun receiveIntegralByType(action: Int) {
        // Sent at once, unlike getRewardByType, and with the same award count.
        AwardInterface.inst.receiveIntegralByType(action, KKAwardManager.getAwardCount())
                .setBizCodeHandleEnabled(true)
                .enqueueWith(object : UiCallBack<RewardResponse.WelFareInfo> {

                    override fun onSuccessful(welFareInfo: RewardResponse.WelFareInfo) {
                        // The action type from the claim is passed to the toast together with the
                        // returned title and button text.
                        TaskToastHelper.getInstance().showToastWithAction(welFareInfo.title, welFareInfo.buttonText, action, object : OnTaskToastClickListener {
                            override fun onToastClick(clickType: Int) {
                                // actionModel is cast to INavAction and executed with the
                                // application context.
                                NavActionHandler.Builder(Global.getContext(), welFareInfo.actionModel as INavAction).execute()
                                KKTracker.with(null)
                                        .eventName("TaskCenterToastClick")
                                        .addParam("TaskName", welFareInfo.taskName)
                                        .addParam("PageName", "任务完成提醒")
                                        .addParam("ClkType", "点击跳转")
                                        .track()
                            }

                        })
                        KKTracker.with(null)
                                .eventName("TaskCenterToastExposure")
                                .addParam("TaskName", welFareInfo.taskName)
                                .addParam("PageName", "任务完成提醒")
                                .track()
                    }

                    override fun onFailure(e: NetException) {

                    }

                }, NetUtil.findUiContext(Global.getContext()))

    }

    /**
     * Each PostAttentionEvent requests action type 16, which then waits the same one-second delay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostFavEvent(postAttentionEvent: PostAttentionEvent) {
        getRewardByType(16)
    }

}
