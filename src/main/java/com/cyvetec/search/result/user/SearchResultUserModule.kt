/*
 * Drives the user tab of search results: it sets up the RecyclerView with its adapter and layout
 * manager, fills the list from setUserList, and appends further pages when a RESULT_LOAD_MORE_USER
 * action arrives. Paging state lives in the shared SearchResultUserProvider, whose since value is
 * sent with each request and replaced by the response's since. The isLoading flag keeps at most
 * one page request in flight and is cleared on success or failure. Every user becomes a view item
 * of type 2 before it reaches the adapter.
 */
package com.cyvetec.search.result.user

import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.net.SearchInterface
import com.cyvetec.comic.ui.view.ExtraLinearLayoutManager
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.arch.action.IBasePageStateSwitcher
import com.cyvetec.library.arch.base.BaseModule
import com.cyvetec.library.arch.event.IActionEvent
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.client.pageswitcher.config.KKVResultConfig
import com.cyvetec.library.client.pageswitcher.state.KKVResultState
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.search.R
import com.cyvetec.search.result.SearchResultActionEvent
import com.cyvetec.search.result.SearchResultUser
import com.cyvetec.search.result.SearchResultUserV2Response
import java.util.UUID

class SearchResultUserModule : BaseModule<SearchResultUserController, SearchResultUserProvider>(), ISearchResultUserModule {
    private var recyclerView: RecyclerView? = null
    private lateinit var searchResultUserAdapter: SearchResultUserAdapter
    private lateinit var mExtraLinearLayoutManager: ExtraLinearLayoutManager
    /**
     * True between sending a page request and its callback; repeated load-more actions in that
     * window are dropped.
     */
    private var isLoading = false
    override fun initView(view: View) {
        super.initView(view)
        recyclerView = view.findViewById(R.id.mUserRecyclerView)
        searchResultUserAdapter = SearchResultUserAdapter()
        // Anonymous subclass with an empty onPositionVisible, so visibility callbacks do nothing
        // here.
        mExtraLinearLayoutManager = object : ExtraLinearLayoutManager(context, recyclerView) {
            override fun onPositionVisible(position: Int, goneDistance: Int) {}
        }
        mExtraLinearLayoutManager.setRecycleChildrenOnDetach(true)
        RecyclerViewUtils.disableItemAnimations(recyclerView)
        recyclerView?.run {
            setHasFixedSize(true)
            setLayoutManager(mExtraLinearLayoutManager)
            adapter = searchResultUserAdapter
        }
    }

    override fun loadMoreUsers() {
        if (isLoading) {
            return
        }
        // -1 marks that there is no further page
        if (dataProvider.since == -1L) {
            return
        }
        isLoading = true
        // The keyword is URI-encoded; the request also carries the current user id, a fixed 2, the
        // since cursor and a fresh random UUID string per call.
        SearchInterface.searchInst.getSearchResultUserV2(
                Uri.encode(dataProvider.keyword),
                ARouter.getInstance().navigation(IKKAccountDataProvider::class.java).getUserId(),
                2,
                dataProvider.since,
                UUID.randomUUID().toString())
                .enqueueWith(object : UiCallBack<SearchResultUserV2Response> {
                    public override fun onSuccessful(result: SearchResultUserV2Response) {
                        handleResponse(result)
                    }

                    fun handleResponse(response: SearchResultUserV2Response) {
                        isLoading = false
                        // Stores the next cursor. Example: a request sent with since 0 and
                        // answered with since 20 makes the next request send 20, and an answer of
                        // -1 makes later calls return early.
                        dataProvider.since = response.since
                        searchResultUserAdapter.appendItems(buildViewItems(response.hit))
                    }

                    // Only clears the flag; since is unchanged, so the next load-more asks for the
                    // same page again.
                    override fun onFailure(e: NetException) {
                        isLoading = false
                    }
                }, uiContext)
    }

    /**
     * Wraps each user in ViewItemData with view type 2, keeping order; null input gives an empty
     * list.
     */
    private fun buildViewItems(searchResultUserList: List<SearchResultUser>?): List<ViewItemData<*>> {
        var viewItems = mutableListOf<ViewItemData<*>>()
        searchResultUserList?.run {
            forEach {
                viewItems.add(ViewItemData(2, it))
            }
        }
        return viewItems
    }

    override fun setUserList(searchResultUserList: List<SearchResultUser>?) {
        // An empty result shows the empty-state view and leaves the adapter items as they were;
        // otherwise content is shown and the first page goes through setItems, while later pages
        // go through appendItems.
        if (CollectionUtils.isEmpty(searchResultUserList)) {
            showEmptyState()
        } else {
            pageStateSwitcher?.showContent()
            searchResultUserAdapter.setItems(buildViewItems(searchResultUserList))
        }
    }

    private fun showEmptyState() {
        val kvConfig = KKVResultConfig.Builder().setStyle(KKVResultState.stateContentCommon)
                .setSubTitle("再怎么找也没有啦，其他内容同样精彩")
                .build()
        pageStateSwitcher?.showResult(kvConfig)
    }

    /**
     * Only RESULT_LOAD_MORE_USER is handled; obj is ignored and any other event does nothing.
     */
    override fun handleAction(type: IActionEvent, obj: Any?) {
        when (type) {
            SearchResultActionEvent.RESULT_LOAD_MORE_USER -> {
                loadMoreUsers()
            }
            else -> {
            }
        }
    }

    override fun releaseViews() {
        super.releaseViews()
        // Removes the children, scroll listeners and layout manager after the base release; the
        // recyclerView field itself stays assigned.
        recyclerView?.run {
            this.removeAllViews()
            this.clearOnScrollListeners()
            this.setLayoutManager(null)
        }
    }
}
