/*
 * Runs a keyword search through the repository and switches the page between loading, content,
 * empty and error states based on the result. search() returns early on an empty keyword and
 * notifies the search listeners. It then asks the repository for the provider's keyword and page.
 * A non-empty tab list hides loading, gives the tabs to the home view and runs any keyword-direct
 * action through NavActionHandler. An empty or null list shows the empty page. A failure shows an
 * error page whose retry calls search() again. Both lateinit fields are filled by the binding in
 * onInit, so search() must run after onInit.
 */
package com.cyvetec.search.result

import android.text.TextUtils
import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.arch.base.BaseMvpPresent
import com.cyvetec.library.base.listener.IErrorException
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.ui.empty.CommonKKResultConfig
import com.cyvetec.library.client.pageswitcher.api.KKResultConfig
import com.cyvetec.library.client.pageswitcher.config.KKVResultConfig
import com.cyvetec.library.client.pageswitcher.state.KKVResultState
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.search.listener.SearchListenerCaller

class SearchResultPresent : BaseMvpPresent<SearchResultModule, SearchResultProvider>(),
    ISearchResultPresent {

    /**
     * Set only by SearchResultPresent_arch_binding; reading it before onInit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var searchResultRepository: ISearchResultRepository
    lateinit var searchResultHomeView: ISearchResultHomeView

    override fun search() {
        // With an empty keyword, no listener is told, no request is sent and the page state is
        // left as it was.
        if (TextUtils.isEmpty(dataProvider.keyword)) {
            return
        }
        // Listeners are notified before the request, so they hear of the keyword even if loading
        // fails.
        SearchListenerCaller.notifyListeners(context, dataProvider.keyword)
        searchResultRepository.loadSearchData(dataProvider.keyword, dataProvider.page, object : IDataResult<SearchResultResponse> {
            override fun onDataSucceed(data: SearchResultResponse) {
                // A successful response with a null or empty tab list is treated as no results,
                // not as an error.
                if (!CollectionUtils.isEmpty(data.tabLis)) {
                    hideLoading()
                    searchResultHomeView.showTabs(data.tabLis)
                    val keywordDirect = data.keywordDirect
                    // The tabs are already shown at this point; returning only skips navigation
                    // when there is no direct action type.
                    if (keywordDirect?.actionType == null) return
                    NavActionHandler.Builder(context, data.keywordDirect?.actionType)
                        .execute()
                } else {
                    showEmptyPage()
                }
            }

            override fun onDataFailed(errorException: IErrorException) {
                showErrorPage()
            }
        })
    }

    /**
     * 隐藏Loading
     */
    private fun hideLoading() {
        pageStateSwitcher?.let { it.hideLoadingView() }
    }

    /**
     * 显示空页面
     */
    private fun showEmptyPage() {
        val config: KKVResultConfig = KKVResultConfig.Builder()
            .setStyle(KKVResultState.stateContentCommon)
            .setSubTitle("呜呜，再怎么找也找不到啦...T_T")
            .build()
        pageStateSwitcher?.let { it.showEmptyView(config = config) }
    }

    private fun showErrorPage() {
        // On retry, loading is shown first, then search() runs again with the provider's current
        // keyword and page.
        val config: KKResultConfig = CommonKKResultConfig.networkErrorConfig {
            pageStateSwitcher?.let { it.showLoadingView() }
            search()
        }
        pageStateSwitcher?.let { it.showErrorView(config = config) }
    }

    override fun onInit() {
        super.onInit()
        // Building the binding fills searchResultHomeView and searchResultRepository as a side
        // effect; the instance itself is not kept.
        SearchResultPresent_arch_binding(this)
    }
}
