/*
 * Shows label search results in a recycler list and pages more of them in. The first page arrives
 * through loadLabels, which either replaces the list or shows the empty page. Later pages come
 * from loadMore, which is triggered by the load-more action. It requests the next page using the
 * provider's labelId as a cursor and appends the hits. A loading flag keeps at most one page
 * request in flight.
 */
package com.cyvetec.search.result.label

import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.net.SearchInterface
import com.cyvetec.comic.ui.view.ExtraLinearLayoutManager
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
import com.cyvetec.search.result.SearchResultLabel
import com.cyvetec.search.result.SearchResultLabelResponse
import java.util.UUID

class SearchResultLabelModule : BaseModule<SearchResultLabelController, SearchResultLabelProvider>(), ISearchResultLabelModule {

    private var recyclerView: RecyclerView? = null
    private lateinit var adapter: SearchResultLabelAdapter
    private lateinit var extraLayoutManager: ExtraLinearLayoutManager
    /**
     * True while a page request is out; it is reset on both success and failure so that later
     * requests are not blocked.
     */
    private var loading = false

    override fun onInit(view: View) {
        super.onInit(view)
        recyclerView = view.findViewById(R.id.mLabelRecyclerView)
        adapter = SearchResultLabelAdapter()
        extraLayoutManager = object : ExtraLinearLayoutManager(context, recyclerView) {
            override fun onPositionVisible(position: Int, scrollState: Int) {
            }
        }
        extraLayoutManager.setRecycleChildrenOnDetach(true)
        RecyclerViewUtils.disableItemAnimations(recyclerView)

        recyclerView?.apply {
            setHasFixedSize(true)
            layoutManager = extraLayoutManager
            adapter = this@SearchResultLabelModule.adapter
        }
    }

    fun loadMore() {
        // A labelId of -1 stops all further requests; since the previous response's since value is
        // stored there, the reply decides when paging ends.
        if (loading || dataProvider.labelId == -1L) {
            return
        }
        loading = true

        SearchInterface.searchInst
            .getSearchResultLabelV2( Uri.encode( dataProvider.keyword), 20, 2, UUID.randomUUID().toString(), dataProvider.labelId)
            .enqueueWith(object : UiCallBack<SearchResultLabelResponse>{
                override fun onSuccessful(response: SearchResultLabelResponse) {
                    loading = false
                    // since becomes the cursor for the next call; for example, a reply with since
                    // -1 makes every later loadMore return at once.
                    dataProvider.labelId = response.since
                    adapter.appendItems(buildViewItems(response.hit))
                }

                override fun onFailure(e: NetException) {
                    loading = false
                    // A failed page load shows the empty result view only when no items are shown yet.
                    if (adapter.itemCount == 0) {
                        showEmpty()
                    }
                }
            }, uiContext)
    }


    /**
     * Every entry, null included, becomes an item of view type 1, and a null list gives an empty
     * list.
     */
    private fun buildViewItems(list: List<SearchResultLabel?>?): MutableList<ViewItemData<*>> {
        val viewItems = arrayListOf<ViewItemData<*>>()
        list?.forEach {
            viewItems.add(ViewItemData(1, it))
        }
        return viewItems
    }

    override fun loadLabels(list: List<SearchResultLabel>?) {
        // Null and empty lists both show the empty page; otherwise the success page is shown and
        // the list is replaced, not appended.
        if (CollectionUtils.isEmpty(list)) {
            showEmpty()
        } else {
            pageStateSwitcher?.showSuccessPage()
            adapter.setItems(buildViewItems(list))
        }
    }

    private fun showEmpty() {
        val config = KKVResultConfig.Builder()
            .setStyle(KKVResultState.stateContentCommon)
            .setSubTitle("再怎么找也没有啦，其他内容同样精彩")
            .build()

        pageStateSwitcher?.showResultPage(resultConfig = config)
    }

    /**
     * Only the load-more label action is handled; other action types are ignored.
     */
    override fun handleAction(type: IActionEvent, data: Any?) {
        when(type) {
            SearchResultActionEvent.RESULT_LOAD_MORE_LABEL -> {
                loadMore()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches child views, scroll listeners and the layout manager from the list when the
        // view is destroyed.
        recyclerView?.apply{
            removeAllViews()
            clearOnScrollListeners()
            layoutManager = null
        }
    }

}
