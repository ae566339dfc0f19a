/*
 * Loads the recommended paid topic for the browsing-history page and reports it to a bound
 * listener. loadData fetches the recommendation from the pay API. If it passes isInvalidActivity,
 * updateTopicPage fetches title-update info, copies the unread count and times onto the same
 * RecommendTopicInfo, notifies the listener and tracks discount activities. The companion holds
 * stateless helpers that open the recommendation's action and filter topic ids.
 */
package com.cyvetec.comic.library.history.present

import android.content.Context

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.library.history.API.ComicHistoryInterface
import com.cyvetec.comic.library.history.API.ComicHistoryPayInterface
import com.cyvetec.comic.library.history.API.ComicTitleUpdateResponse
import com.cyvetec.comic.library.history.impl.IHistoryActionService
import com.cyvetec.comic.library.history.tracker.HistoryTracker
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindV
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.navigation.action.INavAction
import com.cyvetec.user.history.model.HistoryRecommendTopicInfo
import com.cyvetec.user.history.model.RecommendTopicInfo

/**
 *
 * Description 推荐位信息
 */
class HistoryRecommendTopicPresent : BasePresent() {

    @BindV
    var listener: TopicHistoryFragmentListener? = null

    private fun isInvalidActivity(info: RecommendTopicInfo?): Boolean {
        // A recommendation is invalid when it is missing or its showType is 0. Otherwise the
        // history action service decides.
        return if (info?.showType == 0 || info == null) {
            true
        } else {
            ARouter.getInstance().navigation(IHistoryActionService::class.java).isRecommendTopicInvalid(info)
        }
    }

    private fun updateTopicPage(recommendTopic: RecommendTopicInfo?) {
        recommendTopic ?: return
        val topicId = recommendTopic.topic?.topicId ?: 0
        // The id comes from the nested topic, not info.topicId. A missing or non-positive id stops
        // here, and the listener is not notified.
        if (topicId <= 0) return
        val topicComicTitleUpdateInfo = ComicHistoryInterface.getInstance()
                .getTopicComicTitleUpdateInfo(Utility.join(longArrayOf(topicId)))
        // The result is delivered on the view's UI context. Failures are ignored, so the listener
        // hears nothing.
        topicComicTitleUpdateInfo.enqueueOn(mvpView?.getUiContext(), object : UiCallBack<ComicTitleUpdateResponse> {
            override fun onSuccessful(response: ComicTitleUpdateResponse) {
                // Only the first entry is used. An empty info list leaves unreadCount at 0.
                val updateTopicInfo = response.info?.getOrNull(0)
                recommendTopic?.apply {
                    this.topicId = topicId
                    unreadCount = updateTopicInfo?.unReadCount ?: 0
                    // topicId is overwritten with the nested topic's id, and readTime takes
                    // pushEndTime, before the listener sees the object.
                    readTime = pushEndTime
                }
                listener?.onRecommendTopicUpdated(recommendTopic)
                if (recommendTopic.isPushType() || recommendTopic.isVipTimeFreeModule()) {
                    HistoryTracker.trackDiscountActivity(recommendTopic.activityName)
                }
            }

            override fun onFailure(e: NetException) {
            }

        })
    }

    fun loadData() {
        val call = ComicHistoryPayInterface.getInstance().getHistoryRecommendTopic()
        // This call is marked cancel-on-destroy, unlike the follow-up title-update request.
        call.setCancelOnDestroy(true)
        call.enqueueOn(mvpView?.getUiContext(), object : UiCallBack<HistoryRecommendTopicInfo> {
            override fun onSuccessful(response: HistoryRecommendTopicInfo) {
                if (isInvalidActivity(response.recommendTopic)) return
                updateTopicPage(response.recommendTopic)
            }

            override fun onFailure(e: NetException) {
            }

        })
    }

    interface TopicHistoryFragmentListener {
        fun onRecommendTopicUpdated(info: RecommendTopicInfo?)
    }

    companion object {
        fun openTopicAction(context: Context?, info: RecommendTopicInfo?) {
            // Does nothing without a context, info or action target. The topic id and title (empty
            // if absent) are passed as navigation extras.
            if (context == null || info == null || info.actionTarget == null) {
                return
            }
            NavActionHandler.Builder(context, info.actionTarget as INavAction?)
                    .putExtra("nav_action_topicId", info.topicId)
                    .putExtra("nav_action_triggerPage", "浏览历史推荐付费作品").putExtra("nav_action_topicName", info.topic?.title ?: "")
                    .execute()
        }

        fun filterTopicIds(array: Array<Long>, info: RecommendTopicInfo?): Array<Long> {
            if (info == null) return array

            val mutableList = mutableListOf<Long>()
            array.forEach {
                // Removes entries equal to info.topicId unless the recommendation is a discount
                // type. For example, [3, 5, 7] with topicId 5 becomes [3, 7], but stays whole when
                // it is a discount. Null info returns the same array.
                if (it != info.topicId || (it == info.topicId && info.isDiscountType())) {
                    mutableList.add(it)
                }
            }
            return mutableList.toTypedArray()
        }
    }
}
