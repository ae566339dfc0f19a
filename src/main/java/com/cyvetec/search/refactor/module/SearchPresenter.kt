package com.cyvetec.search.refactor.module

import android.text.TextUtils
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.library.history.API.ComicTitleUpdateResponse
import com.cyvetec.comic.library.history.db.model.TopicHistory
import com.cyvetec.comic.rest.model.API.search.SearchDiscoverTabResponse
import com.cyvetec.comic.rest.model.API.search.SearchHotLabelResponse
import com.cyvetec.comic.rest.model.API.search.SearchResponse
import com.cyvetec.comic.rest.model.API.search.SearchViewData
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.arch.base.BaseMvpPresent
import com.cyvetec.library.arch.event.IChangeEvent
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.base.listener.IErrorException
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.callback.OnResultCallback
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.common.buildconfig.IBuildConfigService
import com.cyvetec.library.db.UIDaoCallback
import com.cyvetec.search.refactor.dataprovider.SearchDataProvider
import com.cyvetec.search.refactor.event.SearchActionEvent
import com.cyvetec.search.refactor.repository.ISearchHomePageRepository
import com.cyvetec.storage.db.sqlite.SearchCache
import com.cyvetec.storage.db.sqlite.model.SearchHistoryInfoModel

/**
 * Keeps its own ordered row list; the history row (type 1000), when present, is always at index 0,
 * and the adapter list is replaced or patched from it.
 */
class SearchPresenter : BaseMvpPresent<SearchHomePageModule, SearchDataProvider>(), ISearchPresenter {
    private val viewItems = mutableListOf<ViewItemData<*>>()
    lateinit var dataRepository: ISearchHomePageRepository
    lateinit var searchListView: ISearchListView

    override fun onStart() {
        super.onStart()
        // History is read before any search data, so the history row is already at index 0 when
        // the search rows are appended after it.
        loadInitialData()
    }

    private fun loadInitialData() {
        queryHistory(object : OnResultCallback<List<SearchHistoryInfoModel>> {
            override fun onResult(resultData: List<SearchHistoryInfoModel>) {
                // Topic ids are taken from the cache result before it is stored as the history
                // row, so the later unread-count lookup matches the same entries.
                val topicIds = getHistoryTopicIds(resultData)
                addHistoryItems(resultData)
                val buildConfigService = ARouter.getInstance().navigation(IBuildConfigService::class.java)
                // Debug builds show only the history row and skip the search request.
                if (buildConfigService != null && buildConfigService.isDebugBuild()) {
                    searchListView.adapter.setItems(viewItems)
                } else {
                    loadSearchData()
                }
                val accountDataProvider = ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)
                // Unread counts are fetched only for a logged-in account; otherwise the history
                // row keeps its cached values.
                if (accountDataProvider?.isLoggedIn() == true) {
                    refreshHistoryTopics(topicIds)
                }
            }
        })
    }

    private fun queryHistory(callback: OnResultCallback<List<SearchHistoryInfoModel>>?) {
        // The callback always receives a non-null list; a null cache result arrives as an empty
        // list.
        val results = mutableListOf<SearchHistoryInfoModel>()
        SearchCache.getSearchHistories(object : UIDaoCallback<List<SearchHistoryInfoModel>> {
            override fun onCallback(data: List<SearchHistoryInfoModel>?) {
                results.clear()
                if (data != null) {
                    results.addAll(data)
                }
                callback?.onResult(results)
            }
        })
    }

    /**
     * Returns a comma-joined id string, e.g. topics 12 and 0 and 35 give "12,35"; ids of zero or
     * less are dropped, and an empty or null list gives "".
     */
    private fun getHistoryTopicIds(data: List<SearchHistoryInfoModel>?): String {
        if (CollectionUtils.isEmpty(data)) {
            return ""
        }
        val topicIds = data
            ?.asSequence()
            ?.filter { it != null && it.topicId > 0 }
            ?.map { it?.topicId }
            ?.toList()
        return Utility.toString(topicIds, null, null, ",")
    }

    /**
     * An empty history leaves any existing history row in place rather than removing it.
     */
    private fun addHistoryItems(data: List<SearchHistoryInfoModel>?) {
        if (CollectionUtils.isEmpty(data)) {
            return
        }
        // 1000: the search history row, always kept at the top
        if (viewItems.isNotEmpty() && viewItems[0].position == 1000) {
            viewItems.removeAt(0)
        }
        viewItems.add(0, ViewItemData(1000, data))
        // Inserting at index 0 shifts every later row, so the first label's index is recomputed.
        updateHotLabelPosition()
    }

    private fun loadSearchData() {
        dataRepository.loadSearchData(dataProvider.pageIndex, null, null,
            object : IDataResult<SearchResponse> {
                override fun onDataSucceed(searchResponse: SearchResponse) {
                    // The full row list, history included, is handed to the adapter in one call;
                    // failures leave the list as it was.
                    searchListView.adapter.setItems(buildSearchData(searchResponse))
                    updateHotLabelPosition()
                }

                override fun onDataFailed(errorException: IErrorException) {}
            })
    }

    /**
     * Rows are appended to the shared list in server order; unknown types are ignored. Rows from
     * an earlier call are dropped first, keeping only the history row.
     */
    private fun buildSearchData(response: SearchResponse?): List<ViewItemData<*>> {
        viewItems.removeAll { it.position != 1000 }
        response?.searchInfo?.forEach { item ->
            when (item.type) {
                1 -> {
                    // A missing discovery response resets the last search time to 0.
                    dataProvider.lastSearchTime = item.discoveryResponse?.since ?: 0L
                    viewItems.add(ViewItemData(item.type, item.discoveryResponse))
                }

                2 -> viewItems.add(ViewItemData(item.type, item.rankResponse))
                3 -> viewItems.add(ViewItemData(item.type, item.searchDiscoverTabResponse))
                6 -> addHotLabels(item.hotLabelModule)
                9 -> viewItems.add(ViewItemData(item.type, item.hotWord))
                10 -> viewItems.add(ViewItemData(item.type, item.banner))
            }
        }
        // Discover tabs of type 1 get their banner cleared
        viewItems.asSequence()
            .filter { it.position == 3 }
            .forEach { viewItem ->
                val data = viewItem.data as? SearchDiscoverTabResponse
                data?.tabList?.asSequence()
                    ?.filter { it.tabType == 1 }
                    ?.forEach { it.banner = null }
            }
        return viewItems
    }

    private fun addHotLabels(hotLabelResponse: SearchHotLabelResponse?) {
        if (hotLabelResponse == null) {
            return
        }
        // 2001 header, 2002 one row per label, 2003 footer
        viewItems.add(ViewItemData(2001, hotLabelResponse))
        val labelList = hotLabelResponse.labels
        // Each label's index records its place within the label block, starting at 0, not its
        // place in the row list.
        labelList?.forEachIndexed { index, labelModel ->
            labelModel.index = index
            viewItems.add(ViewItemData(2002, labelModel))
        }
        viewItems.add(ViewItemData(2003, hotLabelResponse))
    }

    private fun updateHotLabelPosition() {
        // -1 when there are no hot-label rows.
        val firstLabelIndex = viewItems.indexOfFirst { it.position == 2002 }
        dataProvider.selectedIndex = firstLabelIndex
    }

    private fun refreshHistoryTopics(topicIds: String) {
        // With no topic ids there is nothing to look up, so the cached history row is pushed to
        // the adapter directly.
        if (TextUtils.isEmpty(topicIds)) {
            updateHistoryItem()
            return
        }
        dataRepository.getTopicComicTitleUpdateInfo(topicIds,
            object : IDataResult<ComicTitleUpdateResponse> {
                override fun onDataSucceed(response: ComicTitleUpdateResponse) {
                    // A null response skips the row update entirely, as does a failure.
                    response ?: return
                    if (!CollectionUtils.isEmpty(response.info)) {
                        applyUnreadCounts(response.info)
                    }
                    updateHistoryItem()
                }

                override fun onDataFailed(errorException: IErrorException) {}
            })
    }

    /**
     * Unread counts are written into the history models held by the row at index 0, so the adapter
     * sees them after the next update; histories with no match keep their counts.
     */
    private fun applyUnreadCounts(histories: List<TopicHistory>) {
        if (viewItems.isNotEmpty() && viewItems[0].position == 1000) {
            val historyData = viewItems[0].data as? List<SearchHistoryInfoModel>
            historyData?.forEach { historyInfo ->
                val match = histories.firstOrNull { it != null && historyInfo.topicId == it.topicId }
                match?.let { historyInfo.unreadCount = it.unReadCount.toLong() }
            }
        }
    }

    fun refreshHistory() {
        queryHistory(object : OnResultCallback<List<SearchHistoryInfoModel>> {
            override fun onResult(data: List<SearchHistoryInfoModel>) {
                // An empty cache returns early, so a history row already on screen stays visible.
                if (CollectionUtils.isEmpty(data)) {
                    return
                }
                addHistoryItems(data)
                val topicIds = getHistoryTopicIds(data)
                val accountDataProvider = ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)
                if (accountDataProvider?.isLoggedIn() == true) {
                    refreshHistoryTopics(topicIds)
                } else {
                    updateHistoryItem()
                }
            }
        })
    }

    /**
     * Patches only the history row in the adapter: replaced in place if present, otherwise
     * inserted at the top, avoiding a full rebind.
     */
    fun updateHistoryItem() {
        if (viewItems.isNotEmpty() && viewItems[0].position == 1000) {
            val adapter = searchListView.adapter
            val currentList = adapter.getItems()
            val historyItem = viewItems[0]
            val targetIndex = adapter.findPositionByViewType(1000)
            if (targetIndex >= 0) {
                currentList[targetIndex] = historyItem
                adapter.notifyItemChanged(targetIndex)
            } else {
                currentList.add(0, historyItem)
                adapter.notifyItemInserted(0)
            }
        }
    }

    override fun handleChange(type: IChangeEvent, data: Any?) {
        when (type) {
            SearchActionEvent.EVENT_REFRESH_HISTORY -> refreshHistory()
            SearchActionEvent.EVENT_REFRESH_PLATFORM_HOT_WORD -> {
                (data as? Int)?.let { loadPlatformHotWords(it) }
            }
        }
    }

    private fun loadPlatformHotWords(offset: Int) {
        // Requests only the hot-word module (type 9) at the given offset.
        dataRepository.loadSearchData(dataProvider.pageIndex, 9,
            offset, object : IDataResult<SearchResponse> {
                override fun onDataSucceed(response: SearchResponse) {
                    response?.searchInfo?.let { updateHotWord(it) }
                }

                override fun onDataFailed(errorException: IErrorException) {}
            })
    }

    private fun updateHotWord(item: List<SearchViewData>) {
        val hotWordItem = item.firstOrNull { it.type == 9 }
        val newHotWordData = hotWordItem?.hotWord ?: return
        val newItem = ViewItemData(9, newHotWordData)
        // Nothing is changed before the first page of rows has loaded.
        if (viewItems.isEmpty()) {
            return
        }
        // Updates the local copy too, so later full rebuilds from the list show the new words.
        viewItems.indexOfLast { it.position == 9 }
            .takeIf { it >= 0 }?.let { viewItems[it] = newItem }
        val adapter = searchListView.adapter
        val list = adapter.getItems()
        val index = adapter.findPositionByViewType(9)
        // The adapter is patched only if it already shows a hot-word row; none is inserted.
        if (index >= 0) {
            list[index] = newItem
            adapter.notifyItemChanged(index)
        }
    }

    override fun parse() {
        super.parse()
        // Wires the list view and repository into this presenter; both lateinit fields are unset
        // until this runs.
        SearchPresenter_arch_binding(this)
    }
}
