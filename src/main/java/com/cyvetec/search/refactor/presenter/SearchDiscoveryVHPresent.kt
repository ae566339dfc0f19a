/*
 * Presents the search-discovery hot words. Bound data goes straight to the holder, while a refresh
 * requests a new batch from the server and patches the matching adapter item in place. The data
 * provider's lastSearchTime acts as a cursor: it is sent with each request and replaced by the
 * response's since value. Change events can either supply ready hot words or trigger a reload.
 */
package com.cyvetec.search.refactor.presenter

import com.cyvetec.comic.net.SearchInterface
import com.cyvetec.comic.rest.model.API.HotWordsResponse
import com.cyvetec.comic.rest.model.HotWord
import com.cyvetec.library.arch.event.BaseEventProcessor
import com.cyvetec.library.arch.event.IActionEvent
import com.cyvetec.library.arch.event.IChangeEvent
import com.cyvetec.library.arch.event.IHandleEvent
import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.search.refactor.dataprovider.SearchDataProvider
import com.cyvetec.search.refactor.event.SearchActionEvent
import com.cyvetec.search.refactor.tacker.SearchTracker
import com.cyvetec.search.view.adapter.SearchAdapter
import com.cyvetec.search.view.holder.ISearchDiscoveryVH
import com.cyvetec.storage.db.sqlite.model.SearchHistoryInfoModel

class SearchDiscoveryVHPresent : BaseArchHolderPresent<HotWordsResponse, SearchAdapter,
        SearchDataProvider>(), IHandleEvent, ISearchDiscoveryVHPresent {

    var discoveryVH: ISearchDiscoveryVH? = null

    private val eventProcessor2 = BaseEventProcessor()

    override fun onDataBound() {
        super.onDataBound()
        data?.run {
            discoveryVH?.bindHotWords(this)
        }
    }

    override fun refreshHotWords() {
        // A user refresh is tracked before loading, whereas the reload from the change event skips
        // this tracking.
        SearchTracker.trackLevelClick("搜索发现", "搜索发现_换一换", 0, "无")

        loadHotWords()
    }


    private fun loadHotWords() {
        adapter.getDataProvider2()?.run {
            val topicIds = joinTopicIds(
                adapter.getHistoryList()
            )
            // Asks for 9 words and passes the joined history topic ids. lastSearchTime is updated
            // before the words are applied.
            SearchInterface.searchInst.getHotWords(lastSearchTime, 9, pageIndex, topicIds)
                .enqueue(object : UiCallBack<HotWordsResponse> {
                    override fun onSuccessful(response: HotWordsResponse) {
                        val hotWords = response.hotWords
                        lastSearchTime = response.since

                        updateHotWords(hotWords)
                    }

                    // On failure neither lastSearchTime nor the loading flag changes.
                    override fun onFailure(e: NetException) {
                        if (Utility.isContextInvalid(context)) {
                            return
                        }
                        // ignore
                    }
                })
        }
    }

    private fun joinTopicIds(historyList: List<SearchHistoryInfoModel?>): String {
        // An empty history yields an empty string. Each entry must be non-null, and topic ids of
        // zero or below are left out, so topics 12, 0 and 7 contribute 12 and 7.
        if (CollectionUtils.isEmpty(historyList)) return ""

        val topicIds = mutableListOf<Long>()
        for (i in 0 until historyList.size) {
            val searchHistoryInfoModel = historyList[i]
            searchHistoryInfoModel!!.run {
                if (topicId > 0) {
                    topicIds.add(topicId)
                }
            }
        }
        return Utility.toString(topicIds, null, null, ",")
    }

    fun updateHotWords(hotWords: List<HotWord>?) {
        adapter.getDataProvider2()?.run {
            // loading is cleared before the empty check, so an empty result still ends the loading
            // state.
            loading = false
            if (CollectionUtils.isEmpty(hotWords)) return

            // Only the item at the position found for view type 1 is patched; a negative position
            // drops the words.
            val pos = adapter.findPositionByViewType(1)
            if (pos < 0) return

            val viewData = adapter.getItem(pos)
            val data = viewData?.data
            if (data is HotWordsResponse) {
                // The response object is changed in place and written back, and only that one
                // position is rebound.
                data.hot_words = hotWords
                adapter.getItems()[pos] = viewData
                adapter.notifyItemChanged(pos)
            }
        }
    }

    override fun handleChange(type: IChangeEvent, data: Any?) {
        if (SearchActionEvent.EVENT_HOT_WORD_DATA_PREPARED == type) {
            // The payload is cast unchecked to a list of hot words before the update.
            updateHotWords(data as MutableList<HotWord>?)
        } else if (SearchActionEvent.EVENT_REFRESH_HOT_WORD == type) {
            // 刷新热门搜索内容
            loadHotWords()
        }
    }

    override fun handleAction(type: IActionEvent, data: Any?) {
    }

    override fun onCreate() {
        super.onCreate()
        SearchDiscoveryVHPresent_arch_binding(this)
    }
}
