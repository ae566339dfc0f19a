/*
 * Implements the search home page data source by building a network call, wrapping a UiCallBack
 * with the repository's context via CallbackUtil.contextProxy, and enqueueing it. Both methods
 * follow the same path: success passes the response to the IDataResult, and failure passes the
 * NetException on as an IErrorException. When result is null, either outcome is dropped.
 */
package com.cyvetec.search.refactor.repository

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.library.history.API.ComicHistoryInterface
import com.cyvetec.comic.library.history.API.ComicTitleUpdateResponse
import com.cyvetec.comic.net.SearchInterface
import com.cyvetec.comic.rest.model.API.search.SearchResponse
import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.arch.base.BaseDataRepository
import com.cyvetec.library.base.listener.IErrorException
import com.cyvetec.library.base.utils.CallbackUtil
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.librarysearch.ISearchService

class SearchHomePageRepository : BaseDataRepository(), ISearchHomePageRepository {

    override fun loadSearchData(
        listType: Int,
        offset: Int?,
        limit: Int?,
        result: IDataResult<SearchResponse>?
    ) {
        // The span count comes from the ISearchService found through ARouter, and 0 is sent when
        // no service is found. Null offset and limit are passed through unchanged.
        val call = SearchInterface.searchInst
            .getSearchDataV2(
                listType, ARouter.getInstance().navigation(ISearchService::class.java)?.getSpanCount() ?: 0, offset,
                limit
            )
        // The callback is wrapped together with the repository's context before enqueueing, so the
        // responses reach it through that proxy rather than directly.
        val responseCallback = CallbackUtil.contextProxy<UiCallBack<SearchResponse>>(object : UiCallBack<SearchResponse> {
            override fun onSuccessful(response: SearchResponse) {
                if (result != null) {
                    result.onSuccess(response)
                }
            }

            override fun onFailure(e: NetException) {
                if (result != null) {
                    result.onFailure(e as IErrorException)
                }
            }
        }, context)
        // Enqueueing runs the call asynchronously, so this method returns before either callback
        // fires.
        call.enqueue(responseCallback)
    }


    /**
     * 批量查询专辑漫画更新数据
     */
    override fun getTopicComicTitleUpdateInfo(
        historyTopicIds: String,
        result: IDataResult<ComicTitleUpdateResponse>?
    ) {
        // All ids travel as one string in a single batched request. Result handling mirrors
        // loadSearchData.
        val call = ComicHistoryInterface.getInstance().getTopicComicTitleUpdateInfo(historyTopicIds)
        val responseCallback = CallbackUtil.contextProxy<UiCallBack<ComicTitleUpdateResponse>>(object : UiCallBack<ComicTitleUpdateResponse> {
            override fun onSuccessful(response: ComicTitleUpdateResponse) {
                if (result != null) {
                    result.onSuccess(response)
                }
            }

            override fun onFailure(e: NetException) {
                if (result != null) {
                    result.onFailure(e as IErrorException)
                }
            }
        }, context)
        call.enqueue(responseCallback)
    }

}
