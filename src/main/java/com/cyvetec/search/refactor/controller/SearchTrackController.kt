/*
 * Reports search-page analytics by reading the keyword, launch source and page from the delegate's
 * data provider and passing them to SearchTracker or SearchSugExpModel. onCreate runs on the
 * lifecycle's ON_CREATE event and records the page exposure; the other methods are called directly
 * by their users. The keyword, search and click methods narrow into trackSearchEvent, which drops
 * any event whose clicked keyword is null or empty.
 */
package com.cyvetec.search.refactor.controller

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.search.refactor.tacker.SearchTracker
import com.cyvetec.track.entity.ReadComicModel
import com.cyvetec.track.entity.SearchSugExpModel

/**
 * 搜索页面埋点管理类
 */
class SearchTrackController(
    delegate: SearchDelegate
) : SearchBaseController(delegate) {

    /**
     * 数据统计开关
     */
    private var trackEnabled = false

    fun setTrackEnabled(enabled: Boolean) {
        this.trackEnabled = enabled
    }

    fun isTrackEnabled(): Boolean {
        return trackEnabled
    }

    /**
     * Runs once for each ON_CREATE of the observed lifecycle, so the page exposure uses whatever
     * launchSource the data provider holds at that moment.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        if (LogUtil.isLogEnabled) {
            LogUtil.d(TAG, "onCreate")
        }
        SearchTracker.trackPageExp(delegate.dataProvider.launchSource)
    }

    fun trackExposure() {
        val dataProvider = delegate.dataProvider
        SearchTracker.trackSearch(
            dataProvider.launchSource,
            dataProvider.keyword,
            dataProvider.page
        )
    }

    fun trackKeyword(sugKeyword: String?) {
        // A null or empty suggestion sends nothing, and this check is also what keeps the !! below
        // from throwing.
        if (TextUtils.isEmpty(sugKeyword)) {
            return
        }
        val dataProvider = delegate.dataProvider
        SearchTracker.trackResultExp(
            dataProvider.keyword,
            sugKeyword!!
        )
    }

    fun trackKeywordSearch(currentKeyword: String?) {
        // Plain keyword searches carry neither a type nor words.
        trackSearch(currentKeyword, null, null)
    }

    fun trackSearch(currentKeyword: String?, type: String?, words: String?) {
        // Position is fixed at 0 and isGuess keeps its default of false, e.g. trackSearch("abc",
        // t, w) sends position 0 with isGuess false.
        trackSearchEvent(currentKeyword, 0, type, words)
    }

    fun trackSearchEvent(
        currentKeyword: String?,
        position: Int?,
        type: String?,
        words: String?,
        isGuess: Boolean? = false
    ) {
        // A null or empty clicked keyword sends nothing; the original query is read from the data
        // provider, so it can differ from currentKeyword.
        if (TextUtils.isEmpty(currentKeyword)) {
            return
        }
        val dataProvider = delegate.dataProvider
        SearchTracker.trackResultClick(
            dataProvider.keyword,
            dataProvider.launchSource,
            currentKeyword,
            position,
            type,
            words,
            isGuess
        )
    }

    fun clearReadComicData() {
        ReadComicModel.clearStaticData()
    }

    /**
     * 搜索建议曝光事件
     */
    fun trackSugExposure() {
        val dataProvider = delegate.dataProvider
        // The keyword and trigger page are set on the builder before track() sends the event.
        SearchSugExpModel.create().SearchKeyword(dataProvider.keyword).TriggerPage(
            dataProvider.launchSource
        ).track()
    }

    companion object {
        private const val TAG = "SearchTrackController"
    }
}
