/*
 * Presenter for the comic video strip, serving two item view types from the adapter. Type 20 reads
 * data.comicVideos and type 21 reads data.comicVideoCategory. On bind it passes the chosen list to
 * the view along with rows built from its hit entries, using show type 5 for type 20 and 6 for
 * type 21. A tap on the more control opens the list's own actionType. A tap on an item tracks the
 * 1-based position and opens that item's actionType. Both paths mark the search page, source 11
 * and the view type's label.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.comic.rest.model.API.search.SearchComicVideoListBean
import com.cyvetec.comic.rest.model.API.search.SearchRelativeComicVideoBean
import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.search.refactor.tacker.SearchTracker
import com.cyvetec.search.result.ActionItem
import com.cyvetec.search.result.MixedContentBean
import com.cyvetec.search.result.mixed.SearchResultMixedAdapter
import com.cyvetec.search.result.mixed.SearchResultMixedProvider

class SearchComicVideosVHPresent :
    BaseArchHolderPresent<MixedContentBean, SearchResultMixedAdapter, SearchResultMixedProvider>(),
    ISearchComicVideosVHPresent {

    var view: ISearchComicVideosVH? = null

    override fun onDataBound() {
        super.onDataBound()

        // Any other view type binds nothing, and a null list for the matching type leaves the view
        // unchanged.
        when(adapter.getItemViewType(adapterPosition)){
            20 -> {
                data?.comicVideos?.run {
                    view?.bindVideoList(this)
                    view?.bindVideoItems(buildItems(this, 5))
                }
            }
            21 -> {
                data?.comicVideoCategory?.run {
                    view?.bindVideoList(this)
                    view?.bindVideoItems(buildItems(this, 6))
                }
            }
        }
    }

    override fun loadComicVideos() {
        // Uses the same type split as onDataBound; other types and null lists do nothing.
        when(adapter.getItemViewType(adapterPosition)){
            20 -> {
                navigateToPage(data?.comicVideos)
            }
            21 -> {
                navigateToPage(data?.comicVideoCategory)
            }
        }
    }

    override fun onComicVideoClick(i: Int, comicVideo: SearchRelativeComicVideoBean) {
        // The position is tracked 1-based, so the first item, i = 0, is sent as 1. A null
        // actionType or targetId is sent as the string "null".
        SearchTracker.trackResultClick(
            dataProvider.keyword,
            dataProvider.extraInfo,
            ActionItem.typeLabel(adapter.getItemViewType(adapterPosition)),
            (i + 1),
            comicVideo.actionType?.targetId.toString(),
            comicVideo.title
        )

        // topicId falls back to 0 when actionType is null.
        NavActionHandler.Builder(context, comicVideo.actionType)
            .putExtra("nav_action_triggerPage", "SearchPage")
            .putExtra("nav_action_topicId", comicVideo.actionType?.targetId ?: 0L)
            .putExtra(
                "nav_action_sourceData",
                SourceData.create().sourceModule(comicVideo.title)
            )
            .putExtra("nav_action_fromSource", 11)
            .putExtra("nav_action_triggerItemName", ActionItem.typeLabel(adapter.getItemViewType(adapterPosition)))
            .execute()
    }

    /**
     * A null list skips both tracking and navigation. This click is tracked without a position or
     * target.
     */
    private fun navigateToPage(comicVideoList: SearchComicVideoListBean?) {
        comicVideoList?.run {
            SearchTracker.trackResultClick(
                dataProvider.keyword,
                dataProvider.extraInfo,
                ActionItem.typeLabel(adapter.getItemViewType(adapterPosition))
            )

            NavActionHandler.Builder(context, actionType)
                .putExtra("nav_action_triggerPage", "SearchPage")
                .putExtra(
                    "nav_action_sourceData",
                    SourceData.create().sourceModule(nodeName)
                )
                .putExtra("nav_action_fromSource", 11)
                .putExtra("nav_action_triggerItemName", ActionItem.typeLabel(adapter.getItemViewType(adapterPosition)))
                .execute()
        }
    }

    /**
     * Wraps each hit entry with showType. When total is above 10, it appends one more item of type
     * 2 that carries showType. For example, 4 hits with a total of 12 give five items. A null hit
     * gives an empty list whatever the total is.
     */
    private fun buildItems(bean: SearchComicVideoListBean, showType: Int): List<ViewItemData<*>> {
        val itemList = ArrayList<ViewItemData<*>>()
        bean.hit?.let {
            itemList.addAll(it.map { childBean -> ViewItemData<Any>(showType, childBean) })
            if (bean.total > 10) {
                itemList.add(ViewItemData(2, showType))
            }
        }
        return itemList
    }

    /**
     * super.init runs first; the binding then reads holder, which the holder-side binding sets
     * before calling init.
     */
    override fun init() {
        super.init()
        SearchComicVideosVHPresent_arch_binding(this)
    }
}
