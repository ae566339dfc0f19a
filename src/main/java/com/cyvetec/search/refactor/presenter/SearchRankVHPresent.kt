/*
 * Presents the hot search ranking. Bound rank data goes to the rank holder. loadRank opens the
 * comic for a given topicId through ISearchService, tagging the source module as 热搜排行榜. The holder
 * is set during init by the binding helper.
 */
package com.cyvetec.search.refactor.presenter

import android.content.Context
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.comic.rest.model.API.search.SearchRankResponse
import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.refactor.dataprovider.SearchDataProvider
import com.cyvetec.search.view.adapter.SearchAdapter
import com.cyvetec.search.view.holder.ISearchRankVH

class SearchRankVHPresent : BaseArchHolderPresent<SearchRankResponse, SearchAdapter, SearchDataProvider>(), ISearchRankVHPresent {

    private var rankVH: ISearchRankVH? = null

    fun setRankVH(rankVH: ISearchRankVH?) {
        this.rankVH = rankVH
    }

    override fun onDataBound() {
        super.onDataBound()
        data?.let {
            rankVH?.bindRank(it)
        }
    }

    override fun loadRank(context: Context, topicId: Long) {
        val data = SourceData.create().sourceModule("热搜排行榜")
        // The safe call skips the open when ARouter resolves no ISearchService. The remaining
        // arguments match those in SearchHistoryVHPresent.deleteHistory.
        ARouter.getInstance().navigation(ISearchService::class.java)?.openAdComic(context, "SearchPage", data, topicId, -1L, null, 11, "", false)
    }

    override fun init() {
        super.init()
        SearchRankVHPresent_arch_binding(this)
    }
}
