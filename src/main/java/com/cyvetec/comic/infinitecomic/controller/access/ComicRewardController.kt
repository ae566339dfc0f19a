/*
 * Connects the comic detail screen to the reward status service and the reward web page.
 * Main-thread event bus handlers only react to events from their own context: a loaded comic
 * detail starts loadReward, and an open-reward action starts openRewardPage. loadReward queries
 * the status and writes the response into the matching adapter item's action area. openRewardPage
 * records the comic in preferences after launching the page, and that record goes into later
 * status queries, including the one onResume sends.
 */
package com.cyvetec.comic.infinitecomic.controller.access

import android.app.Activity
import android.content.Context
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager
import com.cyvetec.comic.infinitecomic.ComicUtil
import com.cyvetec.comic.infinitecomic.callback.AdapterDataObserverCallback
import com.cyvetec.comic.infinitecomic.controller.BaseComicDetailController
import com.cyvetec.comic.infinitecomic.event.ActionEvent
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent
import com.cyvetec.comic.infinitecomic.model.ViewItemData
import com.cyvetec.comic.launch.LaunchHybrid
import com.cyvetec.comic.net.KKGameAPIRestClient
import com.cyvetec.comic.rest.model.API.ComicDetailResponse
import com.cyvetec.comic.rest.model.InfiniteActionArea
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.launch.LaunchLogin
import com.cyvetec.library.base.ui.UIContext
import com.cyvetec.library.businessbase.animation.ActivityAnimation
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.comic.reward.model.ComicRewardInfoResponse
import com.cyvetec.utils.BizPreferenceUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 漫画详情页打赏逻辑处理
 */
class ComicRewardController(val context: Context) : BaseComicDetailController(context) {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataChangedEvent(event: DataChangedEvent) {
        // Other screens share the bus, so only events posted for this controller's context are
        // handled.
        if (!event.isSameContext(context)) return
        if (event.type == null) return
        when (event.type) {
            // The payload must be a ComicDetailResponse; any other type throws ClassCastException
            // here.
            DataChangedEvent.Type.COMIC_DETAIL_ADDED -> loadReward(event.getData<Any?>() as ComicDetailResponse)
            else -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionEvent(event: ActionEvent) {
        if (!event.isSameContext(context)) return
        if (event.action == null) return
        when (event.action) {
            // The same rule holds here: the action payload must be a ComicRewardInfoResponse.
            ActionEvent.Action.OPEN_COMIC_REWARD -> openRewardPage(event.getData<Any?>() as ComicRewardInfoResponse)
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The status is queried again on every resume; when no detail has loaded yet, nothing is
        // sent.
        dataProvider.currentComicDetail?.let(this::loadReward)
    }

    private fun openRewardPage(response: ComicRewardInfoResponse) {
        var isLogin = false
        // isLogin stays false when the account service can't be found, and otherwise takes
        // whatever launchLogin returns.
        ARouter.getInstance().navigation(IKKAccountOperation::class.java)?.run {
            isLogin = launchLogin(
                context,
                LaunchLogin
                    .create(true)
                    .setUserId(UIUtil.getStringById(R.string.login_layer_comic_title_reward))
                    .setPhone(UIUtil.getStringById(R.string.TriggerPageDetail))
            )
        }
        // The hybrid page opens with slide-from-bottom animations only when isLogin ended up
        // false.
        if (!isLogin) {
            KKWebAgentManager.instance.launch(
                context,
                LaunchHybrid
                    .create(response.hybridUrl)
                    .openEnterAnim(ActivityAnimation.SLIDE_BOTTOM.enterAni)
                    .openExitAnim(ActivityAnimation.SLIDE_BOTTOM.aniNo)
                    .closeExitAnim(ActivityAnimation.SLIDE_BOTTOM.exitAni)
                    .closeEnterAnim(ActivityAnimation.SLIDE_BOTTOM.aniNo)
                    .build()
            )
            // The record is stored under the current comic id, and loadReward reads it back by
            // detail id as its third query argument.
            BizPreferenceUtils.addRewardClickedComic(dataProvider.getCurrentComicId())
        }
    }

    private fun loadReward(detail: ComicDetailResponse) {
        // With infinite mode enabled, no request is sent and the item is left as it is.
        if (ComicUtil.isInfiniteEnabled()) {
            /*去除无限极的逻辑*/
            return
        }

        // The query arguments are the topic id, the comic id and whether this comic is already
        // recorded as reward-clicked.
        KKGameAPIRestClient.getComicRewardStatus(
            detail.getTopicId(),
            detail.id,
            BizPreferenceUtils.isRewardClicked(detail.id.toString())
        )
            .setCancelOnDestroy(true)
            .enqueueWith(object : UiCallBack<ComicRewardInfoResponse> {
                // Failures are dropped silently, so the item keeps whatever reward data it already
                // had.
                override fun onFailure(e: NetException) {}
                override fun onSuccessful(response: ComicRewardInfoResponse) {
                    bindReward(response)
                }

                private fun bindReward(response: ComicRewardInfoResponse) {
                    // The probe item carries the comic id and index 103 with index-only matching,
                    // and lastIndexOfItem uses it to pick the adapter position to refresh.
                    val data = ViewItemData<Any>(detail.getComicId())
                    data.setMatchIndexOnly(true)
                    data.setIndex(103)
                    val index = ComicUtil.lastIndexOfItem(data, adapter.viewItems)
                    adapter.refreshItemWithCallback(index, object : AdapterDataObserverCallback<Any> {
                        // Only an item whose data is an InfiniteActionArea receives the response;
                        // other payloads are left untouched.
                        override fun onChanged(vid: Any?) {
                            if (vid is ViewItemData<*>) {
                                val areaInfo = vid.data
                                if (areaInfo is InfiniteActionArea) {
                                    areaInfo.setComicRewardInfoResponse(response)
                                }
                            }
                        }
                    })
                }
            }, (featureAccess as ComicDetailFeatureAccess).mvpActivity as UIContext<Activity>)
    }
}
