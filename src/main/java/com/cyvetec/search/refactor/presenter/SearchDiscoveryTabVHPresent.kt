/*
 * Drives the discover-tab row. Bound data goes whole to the tab holder, while loadTabs fetches a
 * new search response and binds only the tab list taken from it. The holder reference is filled by
 * the binding class run in onCreate. Both paths therefore do nothing before then, or when the
 * holder is another type.
 */
package com.cyvetec.search.refactor.presenter

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.net.SearchInterface
import com.cyvetec.comic.rest.model.API.search.SearchDiscoverTabResponse
import com.cyvetec.comic.rest.model.API.search.SearchResponse
import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.refactor.dataprovider.SearchDataProvider
import com.cyvetec.search.view.adapter.SearchAdapter
import com.cyvetec.search.view.holder.ISearchDiscoverTabVH

import java.util.UUID

class SearchDiscoveryTabVHPresent : BaseArchHolderPresent<SearchDiscoverTabResponse, SearchAdapter,
        SearchDataProvider>(), ISearchDiscoveryTabVHPresent {
    var discoverTabVH: ISearchDiscoverTabVH? = null

    override fun onDataBound() {
        super.onDataBound()
        data?.run {
            discoverTabVH?.bindTabResponse(this)
        }
    }

    override fun loadTabs(searchType: Int, since: Long) {
        // Skipped when there is no data provider. Each call sends an empty keyword, a new random
        // UUID and the provider's page index, with span count 0 if no ISearchService is routed.
        adapter.getDataProvider2()?.run {
            SearchInterface.searchInst.getSearchData(
                "",
                UUID.randomUUID().toString(),
                pageIndex,
                searchType,
                since,
                ARouter.getInstance().navigation(ISearchService::class.java)?.getSpanCount() ?: 0
            )
                .enqueue(object : UiCallBack<SearchResponse> {
                    override fun onSuccessful(response: SearchResponse) {
                        // A response without a discover-tab entry binds nothing, and a failure
                        // leaves the current tabs as they are.
                        findDiscoverTab(response)?.run {
                            discoverTabVH?.bindTabList(tabList)
                        }
                    }

                    override fun onFailure(e: NetException) {
                    }
                })
        }

    }

    private fun findDiscoverTab(response: SearchResponse): SearchDiscoverTabResponse? {
        // Returns the first matching entry; a null searchInfo or no match gives null.
        response.searchInfo?.forEach {
            // type 3 carries the discover tab data
            if (it.type == 3) {
                return it.searchDiscoverTabResponse
            }
        }
        return null
    }

    override fun onCreate() {
        super.onCreate()
        SearchDiscoveryTabVHPresent_arch_binding(this)
    }
}
