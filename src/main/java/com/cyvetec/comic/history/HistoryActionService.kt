/*
 * Connects the history module's action interface to tracking, favourites and page helpers, and
 * keeps no state of its own. addToFavorites toggles the topic's subscription through
 * FavTopicHelper and then fills a tracking model through routeTopicTrack. showHistory reloads the
 * history list only when the given activity is a live MoreTabActivity showing a HistoryFragment.
 * Several callbacks are empty or return fixed values.
 */
package com.cyvetec.comic.history

import android.app.Activity
import android.content.Context

import com.cyvetec.comic.business.tracker.LoginSceneTracker
import com.cyvetec.comic.library.history.db.table.TopicHistoryInfoModel
import com.cyvetec.comic.library.history.impl.IHistoryActionService
import com.cyvetec.comic.librarybusinesscomicbase.FavCallback
import com.cyvetec.comic.manager.DataCategoryManager
import com.cyvetec.comic.topic.fav.FavTopicHelper
import com.cyvetec.library.businessbase.track.RouterHelper
import com.cyvetec.library.businessbase.track.TrackRouterManger
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.tracker.listener.SrcPageLevel
import com.cyvetec.track.entity.FavTopicModel
import com.cyvetec.user.MoreTabActivity
import com.cyvetec.user.history.HistoryFragment
import com.cyvetec.user.history.model.RecommendTopicInfo

/**
 * 历史记录模快模快接口实现
 */
class HistoryActionService : IHistoryActionService {

    override fun init(context: Context?){}

    override fun clearHistory() {
        // Only records a login-entry scene tagged "ReadHistoryPage"; refreshHistory records the
        // very same scene.
        LoginSceneTracker.trackLoginEntry("ReadHistoryPage")
    }

    override fun refreshHistory() {
        LoginSceneTracker.trackLoginEntry("ReadHistoryPage")
    }

    /**
     * Always reports VIP mode, whatever the account state.
     */
    override fun isVipMode(): Boolean = true

    override fun setHistoryEnabled(isHistoryEnabled: Boolean) {
        // true selects page id 1305 and false selects 103, the same pair setPushEnabled uses, so
        // the two setters have identical effects on the tracker.
        val pageId = if (isHistoryEnabled) 1305 else 103
        TrackRouterManger.getInstance().setCurrentById(pageId)
    }

    override fun setPushEnabled(isPushEnabled: Boolean) {
        val pageId = if (isPushEnabled) 1305 else 103
        TrackRouterManger.getInstance().setCurrentById(pageId)
    }

    override fun addToFavorites(context: Context, topicHistory: TopicHistoryInfoModel, source: String?, trackPage: String, callback: FavCallback) {
        // The subscribe flag is the negation of isFavourite, so the call toggles: a topic already
        // in favourites is unsubscribed, and any other topic is subscribed.
        FavTopicHelper.create(context)
                .setTopicId(topicHistory.topicId)
                .setSubscribe(!topicHistory.isFavourite)
                .setUseFavouriteText(true)
                .setSource(source)
                .setSourceDetail(trackPage)
                .setCallback(callback)
                .execute()
        // Runs straight after execute() returns, so tracking is filled in whatever the callback
        // later reports.
        routeTopicTrack(topicHistory, trackPage)
    }


    override fun isRecommendTopicInvalid(topic: RecommendTopicInfo): Boolean = false

    override fun showRecommendTopic(topic: RecommendTopicInfo?) {
    }

    override fun onPageResume() {
    }

    override fun dismissRecommendTopic(topic: RecommendTopicInfo?) {
    }

    override fun syncHistory() {
    }

    override fun clearCache() {
    }

    override fun showHistory(ac: Activity) {
        // Both guards must pass: the activity must be a MoreTabActivity that is not gone, and its
        // current fragment must be a HistoryFragment that is not finishing; otherwise nothing
        // happens.
        if (ac is MoreTabActivity && !Utility.isActivityGone(ac)) {
            val fragment = ac.currentFragment
            if (fragment is HistoryFragment && !fragment.isFinishing()) {
                fragment.reloadData(true, false)
            }
        }
    }

    override fun getTabTitle(): String {
        // The tab title follows the currently selected edition name, so it changes when the
        // edition changes.
        return DataCategoryManager.getInstance().currentEditionName
    }

    fun routeTopicTrack(topicHistory: TopicHistoryInfoModel, trackPage: String) {
        // Builds the model from the trigger page, the topic id and the title, then hands it to
        // RouterHelper to fill in the source page level; the model is not returned.
        val model = FavTopicModel.create().triggerPage(trackPage)
        model.topicId(topicHistory.topicId)
        model.topicName(topicHistory.topicTitle)
        RouterHelper.fillSrcPageLevel(model as SrcPageLevel)
    }
}
