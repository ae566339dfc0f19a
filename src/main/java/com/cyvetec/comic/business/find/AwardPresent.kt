/*
 * Fetches award info for a page and claims rewards in response to EventBus award events, then
 * pushes results to the bound IAwardView. getAwardInfo picks one of two endpoints by A/B group,
 * fills in card activation fields, shows the response and keeps it in mInfo. A code-3 event stores
 * itself and its isHandled flag in companion-object state, shared by every instance, and triggers
 * a refetch; the next response with daily tasks or cards replays that stored event as a claim.
 * Claims go through takeBenefit or getRewardInfo, and each successful claim with welfare info
 * refetches award info. Events arrive only after iniEventBus has registered the presenter.
 */
package com.cyvetec.comic.business.find

import android.os.Bundle

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.business.award.TaskToastHelper
import com.cyvetec.comic.rest.model.API.award.RewardResponse
import com.cyvetec.library.biz.zz.award.event.AwardEvent
import com.cyvetec.library.biz.zz.award.model.AwardAtFindPageResponse
import com.cyvetec.library.biz.zz.award.net.AwardInterface
import com.cyvetec.library.biz.zz.award.util.AwardAbTestUtil
import com.cyvetec.library.biz.zz.award.util.KKAwardManager
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindV
import com.cyvetec.library.businessbase.util.GlobalMemoryCache
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.client.pay.api.provider.external.IPayApiExternalService
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.permission.PermissionHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AwardPresent : BasePresent() {

    companion object {
        const val TAG = "AwardPresent"
        /**
         * Set from the event's isHandled on a code-3 event and cleared by takeBenefitByLogin after
         * one replay; because it lives in the companion object, it is shared across all presenter
         * instances.
         */
        private var isLoginRefresh = false
        private var mEvent: AwardEvent? = null
    }

    @BindV
    var mView: IAwardView ?= null
    /**
     * Last successful award response, replaced on every refetch; stays null until the first
     * success.
     */
    var mInfo: AwardAtFindPageResponse ?=null

    fun getAwardInfo() {
        val abTestEnable = AwardAbTestUtil.isBaseGroup()
        val callback = object : UiCallBack<AwardAtFindPageResponse> {
            override fun onSuccessful(model: AwardAtFindPageResponse) {
                handleResponse(model)
            }

            private fun handleResponse(response: AwardAtFindPageResponse) {
                preProcessAwardResponse(response)
                // A claim runs when daily tasks are non-empty or, failing that, cards are
                // non-empty; with both null or empty, a pending login claim stays queued for a
                // later response.
                if (response.dailyTasks.isNullOrEmpty()) {
                    if (!response.cards.isNullOrEmpty()) {
                        takeBenefitByLogin()
                    }
                } else {
                    takeBenefitByLogin()
                }
                mView?.showAwardInfo(response)
                this@AwardPresent.mInfo = response
                // The process-wide memory cache flag is set to false after each successful load.
                GlobalMemoryCache.getInstance().put("firstGetAWard", false)
            }

            override fun onFailure(e: NetException) {
                LogUtil.d(TAG, "load read again info error, because ${e.message}")
            }
        }
        // Without a context the request reports notifications as not allowed instead of asking
        // PermissionHelper.
        val canNotify = if (mvpView?.ctx == null) false else PermissionHelper.canNotify(mvpView!!.ctx)
        if (abTestEnable) {
            AwardInterface.inst.awardInfoAtFindPage(canNotify).enqueueWith(callback, mvpView?.uiContext)
        } else {
            AwardInterface.inst.awardInfoAtFindPageNew(canNotify).enqueueWith(callback, mvpView?.uiContext)
        }
    }

    private fun preProcessAwardResponse(response:AwardAtFindPageResponse){
        // Example: with activationDays 3, cards of a day-2 task are active and cards of a day-5
        // task are not; each card records its task's day, and tabName is built from that day.
        response.dailyTasks?.forEach { task ->
            task.cards?.forEach { card ->
                card.activationDay = task.day
                card.isActivate = task.day <= response.activationDays
                card.tabName = "第${task.day}天"
            }
        }
        // Top-level cards are always active and take the current activationDays as their day.
        response.cards?.forEach { card->
            card.isActivate = true
            card.activationDay = response.activationDays
            card.tabName = "第${card.activationDay}天"
        }
        response.cards?.forEach { card->
            card.isActivate = true
            card.activationDay = response.activationDays
            card.tabName = "第${card.activationDay}天"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAwardEvent(event: AwardEvent) {
        // Event codes other than 3 and 4 are ignored.
        when (event.eventCode) {
            4 -> {
                //领取奖励
               awardTakeBenefit(event)
            }
            3 -> {
                //登录后刷新奖励信息
                mEvent = event
                isLoginRefresh = event.isHandled
                // The refetch's success handler calls takeBenefitByLogin, which replays this
                // stored event once.
                getAwardInfo()
            }
        }
    }

    private fun awardTakeBenefit(event: AwardEvent) {
        // Events without a task card are dropped; type 1 claims through takeBenefit, and any other
        // type requests the task reward, sending a null taskId as an empty string.
        val taskCard = event.getTaskCard() ?: return
        if (taskCard.type == 1) {
            takeBenefit()
        } else {
            getRewardInfo(taskCard.taskId ?: "", taskCard.taskType)
        }
    }

    private fun takeBenefitByLogin() {
        // Clearing the flag before replaying means the stored event is claimed only once, even
        // though each successful claim calls getAwardInfo again and reaches this method.
        if (isLoginRefresh){
            isLoginRefresh = false
            mEvent?.apply {
                awardTakeBenefit(this)
            }
            mEvent = null
        }
    }

    private fun getRewardInfo(taskId: String, taskType: Int) {
        AwardInterface.inst.getRewardResponse(
            KKAwardManager.getAwardCount(),
            taskId,
            taskType
        ).enqueueWith(object :
            UiCallBack<RewardResponse> {
            override fun onSuccessful(model: RewardResponse) {
                handleReward(model)
            }

            private fun handleReward(model: RewardResponse) {
                // Only responses with welfare info show a toast and refetch; failures are silently
                // ignored.
                if (model.welFareInfo != null) {
                    TaskToastHelper.getInstance().showToast(model.welFareInfo?.taskTitle)
                    getAwardInfo()
                }
            }

            override fun onFailure(e: NetException) {
            }
        }, mvpView?.uiContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun iniEventBus() {
        // EventBus throws when the same subscriber registers twice, so this check makes repeated
        // calls no-ops.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun takeBenefit() {
        AwardInterface.inst.takeBenefit().enqueueWith(object :
            UiCallBack<RewardResponse> {
            override fun onSuccessful(model: RewardResponse) {
                handleBenefit(model)
            }

            private fun handleBenefit(model: RewardResponse) {
                if (model.welFareInfo != null) {
                    TaskToastHelper.getInstance().showToast(model.welFareInfo?.taskTitle)
                    getAwardInfo()
                    // Welfare types 3 and 6 also ask the pay service, found through ARouter, to
                    // refresh pay state; if no service is found, the call is skipped.
                    if (model.welFareInfo?.welfareType == 3 || model.welFareInfo?.welfareType == 6) {
                        ARouter.getInstance().navigation(IPayApiExternalService::class.java)?.refreshPayState()
                    }
                }
            }

            override fun onFailure(e: NetException) {
            }
        }, mvpView?.uiContext)
    }
}
