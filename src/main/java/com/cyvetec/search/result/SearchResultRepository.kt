/*
 * Fetches search results over the network and passes the outcome to an IDataResult callback. Each
 * request sends the URL-encoded keyword, a new random UUID, the page and the span count from the
 * search service looked up through ARouter. A response goes to onDataSucceed and a NetException
 * goes to onDataFailed, both delivered through the repository's uiContext.
 */
package com.cyvetec.search.result

import android.net.Uri
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.net.SearchInterface
import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.arch.base.BaseDataRepository
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.librarysearch.ISearchService
import java.util.UUID

class SearchResultRepository : BaseDataRepository(), ISearchResultRepository {

    override fun loadSearchData(searchKeyword: String, page: Int, dataCallback: IDataResult<SearchResultResponse>) {
        SearchInterface.searchInst
            .getSearchResultForV3(
                Uri.encode(searchKeyword),
                UUID.randomUUID().toString(),
                page,
                ARouter.getInstance().navigation(ISearchService::class.java).getSpanCount()
            ).enqueueWith(
                object : UiCallBack<SearchResultResponse> {
                    override fun onSuccessful(response: SearchResultResponse) {
                        dataCallback.onDataSucceed(response)
                    }

                    override fun onFailure(e: NetException) {
                        dataCallback.onDataFailed(e)
                    }
                }, uiContext
            )
    }
}
