/*
 * Shows mixed search results in a grid and decides how wide each row is. setMixedContents is the
 * entry point: it reports a track event, then either turns the result beans into adapter rows
 * (topic and compose cards are expanded into positioned cards by buildComposeCards and
 * setCardLocation), or, when the results are empty, loads recommended comics on the first page or
 * shows a no-result row. The span lookup reads the adapter's current items, so a row's width
 * follows the singleColumn flag set while building rows. onViewCreated must run first, because
 * every lateinit view field is set there, and the provider supplies the keyword, page state and
 * since value.
 */
package com.cyvetec.search.result.mixed

import android.net.Uri
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.cyvetec.comic.net.SearchInterface
import com.cyvetec.comic.rest.model.API.SearchResultRecommendComicResponse
import com.cyvetec.comic.rest.model.API.search.ComposeCardLocation
import com.cyvetec.comic.rest.model.API.search.SearchIPCardBean
import com.cyvetec.comic.rest.model.API.search.SearchNoResultTipsBean
import com.cyvetec.library.arch.base.BaseModule
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.search.R
import com.cyvetec.search.result.MixedContentBean
import com.cyvetec.search.utils.SearchTrackUtil
import com.cyvetec.search.view.widget.ParentRecyclerView

import java.util.UUID

/**
 *
 * 搜索结果混合模块
 */

class SearchResultMixedModule : BaseModule<SearchResultMixedController, SearchResultMixedProvider>(),
    ISearchResultMixedModule {

    private lateinit var mixedRecyclerView: ParentRecyclerView
    private lateinit var resultAdapter: SearchResultMixedAdapter
    /**
     * Assigned only when setMixedContents receives a non-empty list; reading it before then
     * throws.
     */
    private lateinit var items: List<ViewItemData<*>>
    private lateinit var impHelper: RecyclerViewImpHelper

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        mixedRecyclerView = rootView.findViewById<ParentRecyclerView>(R.id.mMixedRecyclerView)
        resultAdapter = SearchResultMixedAdapter()
        RecyclerViewUtils.disableItemAnimations(mixedRecyclerView)
        mixedRecyclerView.initLayoutManager()
        mixedRecyclerView.setHasFixedSize(true)
        mixedRecyclerView.adapter = resultAdapter
        // Installed after initLayoutManager and after the adapter is attached, because the lookup
        // reads items from resultAdapter.
        setupSpanSize()
        impHelper = RecyclerViewImpHelper(mixedRecyclerView)
        resultAdapter.setImpHelper(impHelper)
    }

    /**
     * Builds an ordered ExType/ExValue map from the search keyword, serialises it to JSON and
     * reports it against the given view.
     */
    private fun reportSearchTrack(mixedRecyclerView: View) {
        val extMap = linkedMapOf(
            "ExType" to ResourcesUtils.getString(R.string.search_key_word),
            "ExValue" to dataProvider.keyword
        )
        val track = GsonUtil.toJson(extMap)
        SearchTrackUtil.reportExtMap(track, mixedRecyclerView)
    }

    private fun setupSpanSize() {

        val layoutManager = mixedRecyclerView.layoutManager

        // Without a GridLayoutManager no lookup is set, and every row keeps the layout manager's
        // default span.
        if (layoutManager !is GridLayoutManager) return

        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewItemData = resultAdapter.getItems()[position]
                val data = viewItemData.data
                // Only MixedContentBean rows with singleColumn false get span 1; every other row,
                // including recommend-comic and tip rows, gets 2, so on a two-span grid paired
                // compose cards sit side by side and all else fills the width.
                return if (data is MixedContentBean && !data.singleColumn) 1 else 2
            }
        }

    }

    /**
     * The keyword is URI-encoded and each call gets a fresh random UUID. A failure is ignored, so
     * the list keeps whatever it showed before, and a success is handled on uiContext.
     */
    fun loadRecommendComics() {
        val call = SearchInterface.searchInst.getSearchResultRecommendComic(
            Uri.encode(dataProvider.keyword),
            0,
            100,
            UUID.randomUUID().toString(),
            0
        )
        call.enqueueWith(object : UiCallBack<SearchResultRecommendComicResponse> {
            override fun onSuccessful(response: SearchResultRecommendComicResponse) {
                bindResponse(response)
            }

            override fun onFailure(e: NetException) {
            }
        }, uiContext)
    }

    /**
     * Always starts with a 1106 tip row; the 1102 title and one 1101 row per hit are added only
     * when hit is non-empty, so 3 hits give 5 rows.
     */
    private fun bindResponse(response: SearchResultRecommendComicResponse) {
        val items = mutableListOf<ViewItemData<*>>()
        val guessLikeTipItem = ViewItemData<Any>(1106, 1106)
        items.add(guessLikeTipItem)
        if (!CollectionUtils.isEmpty(response.hit)) {
            val guessLikeTitleItem = ViewItemData<Any?>(1102, null)
            items.add(guessLikeTitleItem)
            // 推荐漫画
            response.hit?.forEach {
                val recommendComicItem = ViewItemData<Any>(1101, it)
                items.add(recommendComicItem)
            }
        }
        resultAdapter.setItems(items)
    }

    private fun buildItems(data: List<MixedContentBean>?): List<ViewItemData<*>> {
        val items = mutableListOf<ViewItemData<*>>()
        data?.forEach { bean ->
            when (bean.type) {
                5 -> {
                    // 帖子
                    bean.post?.let { dataProvider.since = it.since.toLong() }
                    bean.singleColumn = true
                    items.add(ViewItemData(bean.type, bean))
                }
                6 -> {
                    // 话题
                    bean.singleColumn = true
                    items.add(ViewItemData(bean.type, bean))
                    // The topic row comes first, followed by its cards, which take the topic's
                    // background colour (empty when null) and the high-priority shadow flag.
                    bean.searchIPTopicModel?.cardList?.let {
                        val backgroundColor = bean.searchIPTopicModel?.backgroundColor ?: ""
                        val cardItems = buildComposeCards(it, backgroundColor, true)
                        items.addAll(cardItems)
                    }
                }
                7 -> {
                    // 标签
                    bean.hotLabelCard?.let {
                        bean.singleColumn = true
                        items.add(ViewItemData(bean.type, bean))
                    }
                }
                16 -> {
                    // Type 16 has no row of its own; only its cards are added, with no background
                    // and no high-priority shadow, and a null card list adds nothing.
                    bean.composeCardList?.let {
                        val cardItems = buildComposeCards(it, backgroundColor = "", highPriorityShadow = false)
                        items.addAll(cardItems)
                    }
                }
                else -> {
                    bean.singleColumn = true
                    items.add(ViewItemData(bean.type, bean))
                }
            }
        }
        return items
    }

    /**
     * Mutates each card's background, shadow flag and location, then wraps it in a new
     * MixedContentBean whose view type is cardType plus 2000. With an odd count, only the first
     * card is single-column, so the rest pair up; 5 cards give one full-width card and then pairs
     * 1–2 and 3–4.
     */
    private fun buildComposeCards(
        cardList: List<SearchIPCardBean>,
        backgroundColor: String,
        highPriorityShadow: Boolean
    ): List<ViewItemData<*>> {
        if (cardList.isEmpty()) return emptyList()
        val total = cardList.size // 实际总数量
        val isOddCount = cardList.size % 2 != 0 // 是否为奇数
        val items = mutableListOf<ViewItemData<MixedContentBean>>()
        cardList.forEachIndexed { index, bean ->
            bean.backgroundColor = backgroundColor
            bean.isWrapByIpTopic = highPriorityShadow
            val type = bean.cardType + 2000
            setCardLocation(total, isOddCount, index, bean)
            val item = ViewItemData(
                type,
                MixedContentBean(
                    type = type,
                    noResultTip = SearchNoResultTipsBean(null, null),
                    singleColumn = isOddCount && index == 0,
                    card = bean
                )
            )
            items.add(item)
        }
        return items
    }

    /**
     * Total 5 (odd): index 0 SINGLE_COLUMN_TOP, 1 DOUBLE_COLUMN_LEFT, 2 DOUBLE_COLUMN_RIGHT, 3
     * DOUBLE_BOTTOM_COLUMN_LEFT, 4 DOUBLE_BOTTOM_COLUMN_RIGHT; total 1 gives
     * SINGLE_COLUMN_TOP_LAST.
     */
    private fun setCardLocation(total: Int, isOddCount: Boolean, index: Int, bean: SearchIPCardBean) {
        if (isOddCount) {
            bean.cardLocation = if (index == 0) {
                if (isLast(index, total)) {
                    ComposeCardLocation.SINGLE_COLUMN_TOP_LAST
                } else {
                    ComposeCardLocation.SINGLE_COLUMN_TOP
                }
            } else {
                // The full-width top card shifts parity, so in odd-count lists the odd indexes are
                // the left column.
                if (isOdd(index)) {
                    if (isPenultimate(index, total)) {
                        ComposeCardLocation.DOUBLE_BOTTOM_COLUMN_LEFT
                    } else {
                        ComposeCardLocation.DOUBLE_COLUMN_LEFT
                    }
                } else {
                    if (isLast(index, total)) {
                        ComposeCardLocation.DOUBLE_BOTTOM_COLUMN_RIGHT
                    } else {
                        ComposeCardLocation.DOUBLE_COLUMN_RIGHT
                    }
                }
            }
        } else {
            // Total 4 (even): 0 DOUBLE_COLUMN_TOP_LEFT, 1 DOUBLE_COLUMN_TOP_RIGHT, 2
            // DOUBLE_BOTTOM_COLUMN_LEFT, 3 DOUBLE_BOTTOM_COLUMN_RIGHT; total 2 gives the
            // TOP_LEFT_LAST and TOP_RIGHT_LAST pair.
            if (index == 0) {
                if (isPenultimate(index, total)) bean.cardLocation = ComposeCardLocation.DOUBLE_COLUMN_TOP_LEFT_LAST
                else bean.cardLocation = ComposeCardLocation.DOUBLE_COLUMN_TOP_LEFT
            } else {
                if (index == 1) {
                    if (isLast(index, total)) bean.cardLocation = ComposeCardLocation.DOUBLE_COLUMN_TOP_RIGHT_LAST
                    else bean.cardLocation = ComposeCardLocation.DOUBLE_COLUMN_TOP_RIGHT
                } else {
                    if (isOdd(index)) {
                        if (isLast(index, total)) bean.cardLocation = ComposeCardLocation.DOUBLE_BOTTOM_COLUMN_RIGHT
                        else bean.cardLocation = ComposeCardLocation.DOUBLE_COLUMN_RIGHT
                    } else {
                        if (isPenultimate(index, total)) bean.cardLocation = ComposeCardLocation.DOUBLE_BOTTOM_COLUMN_LEFT
                        else bean.cardLocation = ComposeCardLocation.DOUBLE_COLUMN_LEFT
                    }
                }
            }
        }
    }

    private fun isOdd(index: Int): Boolean {
        return index % 2 == 1
    }

    private fun isLast(index: Int, total: Int): Boolean {
        return index == total - 1
    }

    private fun isPenultimate(index: Int, total: Int): Boolean {
        return index == total - 2
    }

    override fun setMixedContents(items: List<MixedContentBean>?) {
        reportSearchTrack(mixedRecyclerView)
        // The guess-like flag is cleared on every call before deciding which rows to show.
        resultAdapter.setGuessLikeShown(false)
        if (CollectionUtils.isEmpty(items)) {
            // 无搜索结果兜底
            if (dataProvider.isFirstPage()) {
                loadRecommendComics()
            } else {
                val noResultItems = mutableListOf<ViewItemData<*>>()
                // On later pages the adapter gets a list holding a single 1104 row, which is
                // full-width because its data is not a MixedContentBean.
                noResultItems.add(ViewItemData<Any>(1104, 1104))
                resultAdapter.setItems(noResultItems)
            }
        } else {
            this.items = buildItems(items)
            resultAdapter.setItems(this.items)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears child views and scroll listeners and detaches the layout manager when the view is
        // torn down.
        mixedRecyclerView.removeAllViews()
        mixedRecyclerView.clearOnScrollListeners()
        mixedRecyclerView.layoutManager = null
    }

}
