/*
 * Drives the post section of a mixed search result row: when data is bound it gives the view the
 * post labels and grid-styled post cards, then scrolls to a label that matches the keyword. On
 * load-more events it pages further posts from the search API. The paging state (the since cursor,
 * the hasMore flag and pageIndex) lives on the shared data provider, not on this presenter. The
 * view stays null until init runs the generated binding, which takes it from the holder.
 */
package com.cyvetec.search.result.mixed.holder

import android.net.Uri
import android.text.TextUtils
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.net.SearchInterface
import com.cyvetec.comic.rest.model.API.SearchResultPostResponse
import com.cyvetec.community.consume.feed.model.KUniversalModel
import com.cyvetec.community.utils.CMConstant
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.arch.event.IActionEvent
import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.util.NetUtil
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.manager.SearchPostFilterManager
import com.cyvetec.search.result.MixedContentBean
import com.cyvetec.search.result.SearchResultActionEvent
import com.cyvetec.search.result.mixed.SearchResultMixedAdapter
import com.cyvetec.search.result.mixed.SearchResultMixedProvider
import java.util.UUID

/**
 * 功能描述: 混合搜索结果的帖子列表presenter
 *
 */
class SearchPostVHPresent : BaseArchHolderPresent<MixedContentBean, SearchResultMixedAdapter, SearchResultMixedProvider>(),
    ISearchPostVHPresent {

    var view: ISearchPostVH? = null

    override fun onDataBound() {
        super.onDataBound()

        // With no post payload, the view is not touched at all.
        val postResponse = data?.post ?: return

        view?.bindPostTags(postResponse.labels)
        view?.bindPostItems(buildViewItems(postResponse.hit), true)
        // findLabelIndex returns 0 both for a match on the first label and for no match, so the
        // view only scrolls for a match at index 1 or later.
        val index = findLabelIndex()
        if (index > 0) {
            view?.scrollToPost(index)
        }
    }

    /**
     * Each hit gets a view type from the search service's grid card style; a null list gives an
     * empty list.
     */
    fun buildViewItems(postHits: List<KUniversalModel>?): MutableList<ViewItemData<*>> {
        val itemList = mutableListOf<ViewItemData<*>>()
        postHits?.let { hitList ->
            itemList.addAll(hitList.map {
                ViewItemData<KUniversalModel>(ARouter.getInstance().navigation(ISearchService::class.java)
                    .getCardStyle(it, CMConstant.ListStyle.GRID), it)
            })
        }
        return itemList
    }

    override fun getPostKeyword(): String? {
        return dataProvider.keyword
    }

    override fun getPostSubtitle(): String? {
        return dataProvider.extraInfo
    }

    override fun onPostClick(position: Int) {
        // The stored position is sent as the last argument of the next post request.
        dataProvider.pageIndex = position
    }

    /**
     * hasMore works as an in-flight flag here: it is set before the request and cleared on success
     * or failure, so calls made while a request is pending are ignored. A since of -1 stops
     * paging, and init resets it to 0.
     */
    override fun setPostLoading(init: Boolean) {
        val keyword = getPostKeyword()
        if (init) {
            dataProvider.since = 0L
        }

        if (!TextUtils.isEmpty(keyword) && dataProvider.since != -1L && !dataProvider.hasMore) {
            dataProvider.hasMore = true
            SearchInterface.searchInst.getSearchResultPost(
                Uri.encode(keyword),
                ARouter.getInstance().navigation(IKKAccountDataProvider::class.java).getUserId(),
                2,
                dataProvider.since.toInt(),
                SearchPostFilterManager.currentFilter.code,
                20,
                UUID.randomUUID().toString(), view?.postTitle ?: "",
                dataProvider.pageIndex
            ).enqueueOn(NetUtil.getUiContext(context), object : UiCallBack<SearchResultPostResponse> {

                override fun onSuccessful(response: SearchResultPostResponse) {
                    // Example: a response since of 40 makes the next load-more request start at
                    // 40, and a since of -1 blocks any further request.
                    dataProvider.since = response.since.toLong()
                    view?.bindPostItems(buildViewItems(response.hit), init)
                    dataProvider.hasMore = false
                }

                override fun onFailure(e: NetException) {
                    dataProvider.hasMore = false
                }
            })
        }
    }

    /**
     * Only single-character keywords are matched. Example: " 猫 " trims to "猫", and labels ["狗",
     * "小猫"] give 1; otherwise the result is 0.
     */
    private fun findLabelIndex(): Int {
        //判断关键字是否为一个字时，返回数组下标含有关键字的数组下标值
        val trimKeyWord = dataProvider.keyword!!.trim()
        if (trimKeyWord.length == 1 && !CollectionUtils.isEmpty(data!!.post!!.labels)) {
            val size = data!!.post!!.labels!!.size
            for (i in 0 until size) {
                if (data!!.post!!.labels[i].contains(trimKeyWord)) {
                    return i
                }
            }
        }
        return 0
    }

    override fun handleAction(type: IActionEvent, value: Any?) {
        // The event is compared by reference against the constant, and every other event is
        // ignored.
        if (type === SearchResultActionEvent.RESULT_LOAD_MORE_POST) {
            setPostLoading(false)
        }
    }

    override fun init() {
        super.init()
        // The binding reads holder, so holder must already be set before init runs.
        SearchPostVHPresent_arch_binding(this)
    }
}
