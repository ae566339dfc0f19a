/*
 * Presents the search history row. Once data is bound, it passes the history list to one of two
 * holders, chosen by whether the build config service reports a debug build. Both holder
 * references are set by SearchHistoryVHPresent_arch_binding during init, so holder calls made
 * before init reach nothing. Clearing works in a fixed order: it removes the adapter row whose
 * view type is 1000, deletes cached searches asynchronously, records a tracking click and posts
 * CLEAR_HISTORY on the default EventBus.
 */
package com.cyvetec.search.refactor.presenter

import android.content.Context
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.library.common.buildconfig.IBuildConfigService
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.refactor.dataprovider.SearchDataProvider
import com.cyvetec.search.refactor.event.SearchDataChangeEvent
import com.cyvetec.search.refactor.tacker.SearchTracker
import com.cyvetec.search.view.adapter.SearchAdapter
import com.cyvetec.search.view.holder.ISearchHistoryVH
import com.cyvetec.storage.db.sqlite.SearchCache
import com.cyvetec.storage.db.sqlite.model.SearchHistoryInfoModel
import org.greenrobot.eventbus.EventBus

class SearchHistoryVHPresent : BaseArchHolderPresent<List<SearchHistoryInfoModel>, SearchAdapter, SearchDataProvider>(),
    ISearchHistoryVHPresent {

    private var historyVH: ISearchHistoryVH? = null
    private var abroadHistoryVH: ISearchHistoryVH? = null


    fun setHistoryVH(historyVH: ISearchHistoryVH?) {
        this.historyVH = historyVH
    }

    fun setAbroadHistoryVH(abroadHistoryVH: ISearchHistoryVH?) {
        this.abroadHistoryVH = abroadHistoryVH
    }

    override fun onDataBound() {
        super.onDataBound()
        data?.let {
            // If ARouter resolves no build config service, the == true check counts it as a
            // non-debug build, so historyVH is used.
            if (ARouter.getInstance().navigation(IBuildConfigService::class.java)?.isDebugBuild() == true) {
                abroadHistoryVH?.bindHistory(it)
            } else {
                historyVH?.bindHistory(it)
            }
        }

    }

    /**
     * Asks the ISearchService resolved through ARouter to open a comic for topicId, with source
     * module 搜索历史. Nothing happens when the service is not found.
     */
    override fun deleteHistory(context: Context, topicId: Long) {
        val data = SourceData.create().sourceModule("搜索历史")
        ARouter.getInstance().navigation(ISearchService::class.java)?.openAdComic(context, "SearchPage", data, topicId, -1L, null, 11, "", false)
    }

    override fun clearHistory() {
        // When no row of view type 1000 exists, nothing is deleted, tracked or posted.
        val position = adapter.findPositionByViewType(1000)
        if (position < 0) return

        // 清除搜索记录
        SearchCache.deleteAllAsync()

        // 刷新历史
        val items = adapter.getItems()
        // This range check guards the removal. For example, position 2 with 4 items removes the
        // third item and notifies removal at 2.
        if (position in 0 until items.size) {
            items.removeAt(position)
            adapter.notifyItemRemoved(position)
        }

        // 埋点
        SearchTracker.trackLevelClick("搜索历史", null, 0, "无")

        // 刷新其它组件状态
        EventBus.getDefault().post(SearchDataChangeEvent(SearchDataChangeEvent.SearchDataType.CLEAR_HISTORY))
    }

    override fun init() {
        super.init()
        // The helper's constructor assigns historyVH and abroadHistoryVH from getHolder(). The
        // helper object itself is not kept.
        SearchHistoryVHPresent_arch_binding(this)
    }
}
