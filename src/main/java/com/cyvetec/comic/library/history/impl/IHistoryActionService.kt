/*
 * Declares the history actions a module provides through the ARouter provider mechanism, so
 * callers fetch an implementation by interface with navigation instead of a direct reference. It
 * covers syncing, clearing and showing history, favorites, push and VIP switches, and
 * recommend-topic handling. HistoryRecommendTopicPresent calls isRecommendTopicInvalid to drop a
 * fetched recommendation.
 */
package com.cyvetec.comic.library.history.impl

import android.app.Activity
import android.content.Context

import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.comic.library.history.db.table.TopicHistoryInfoModel
import com.cyvetec.comic.librarybusinesscomicbase.FavCallback
import com.cyvetec.user.history.model.RecommendTopicInfo

interface IHistoryActionService : IProvider {

    fun getTabTitle(): String

    fun isVipMode(): Boolean

    fun syncHistory()

    fun onPageResume()

    fun clearHistory()

    fun clearCache()

    fun setHistoryEnabled(enabled: Boolean)

    fun refreshHistory()

    fun showHistory(activity: Activity)

    fun addToFavorites(context: Context, model: TopicHistoryInfoModel, where: String?, eventPage: String, favoriteCallBack: FavCallback)

    fun setPushEnabled(enabled: Boolean)

    fun dismissRecommendTopic(recommendTopic: RecommendTopicInfo?)

    fun isRecommendTopicInvalid(recommendTopic: RecommendTopicInfo): Boolean

    fun showRecommendTopic(recommendTopic: RecommendTopicInfo?)
}
