/*
 * Presents one video group inside a mixed search result. When the holder's data is bound, it
 * pushes the group to the view, builds a horizontal item list and scrolls to the item to resume
 * from. A tap on the group or on one video reports a result click through SearchTracker, then
 * navigates through NavActionHandler with the search page as trigger. init fills the view from
 * holder, so holder must be set first; until then every view call is skipped.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.comic.rest.model.API.search.SearchComicVideoBean
import com.cyvetec.comic.rest.model.API.search.SearchOneComicVideoBean
import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.search.refactor.tacker.SearchTracker
import com.cyvetec.search.result.ActionItem
import com.cyvetec.search.result.MixedContentBean
import com.cyvetec.search.result.mixed.SearchResultMixedAdapter
import com.cyvetec.search.result.mixed.SearchResultMixedProvider

/**
 *
 * SearchOneComicVideoVHPresent
 * 搜索权威视频VH的逻辑层
 */
class SearchOneComicVideoVHPresent :
    BaseArchHolderPresent<MixedContentBean, SearchResultMixedAdapter, SearchResultMixedProvider>(),
    ISearchOneComicVideoVHPresent {
    // 权威视频VH接口
    private var view: ISearchOneComicVideoVH? = null

    fun setView(view: ISearchOneComicVideoVH?) {
        this.view = view
    }

    /**
     * Runs only when the bound MixedContentBean has a oneComicVideo. The scroll index counts the
     * same leading entry that createItemList adds, so the two must keep the same list layout.
     */
    override fun onDataBound() {
        super.onDataBound()
        data?.oneComicVideo?.let {
            view?.bindOneVideo(it)
            view?.bindOneVideoItems(createItemList(it))
            view?.scrollToVideo(findContinueReadIndex(it))
        }
    }

    /**
     * Opens the whole group. topicId falls back to 0 when the group has no action type or target
     * id.
     */
    override fun loadOneVideo() {
        data?.oneComicVideo?.let {
            SearchTracker.trackResultClick(
                this.dataProvider.keyword,
                this.dataProvider.extraInfo,
                ActionItem.typeLabel(adapter.getItemViewType(adapterPosition))
            )
            NavActionHandler.Builder(context, it.actionType)
                .putExtra("nav_action_triggerPage", "SearchPage")
                .putExtra("nav_action_topicId", it.actionType?.targetId ?: 0L)
                .putExtra(
                    "nav_action_sourceData",
                    SourceData.create().sourceModule(it.title)
                )
                .putExtra("nav_action_fromSource", 11)
                .execute()
        }
    }

    /**
     * position is the index in the horizontal list, so a leading type-1 entry shifts it by one,
     * and the tracker gets a 1-based rank. Example: with hasBefore true, position 2 gives
     * realPosition 1 and rank 2.
     */
    override fun onOneVideoClick(position: Int, comicVideo: SearchComicVideoBean) {
        var realPosition = position
        // 跳转到权威视频详情页面并打点
        data?.oneComicVideo?.let {
            it.more?.let { more ->
                if (more.hasBefore) {
                    realPosition -= 1
                }
            }
        }
        SearchTracker.trackResultClick(
            this.dataProvider.keyword,
            this.dataProvider.extraInfo,
            ActionItem.typeLabel(adapter.getItemViewType(adapterPosition)),
            realPosition + 1,
            comicVideo.actionType?.targetId.toString(),
            comicVideo.title
        )
        NavActionHandler.Builder(context, comicVideo.actionType)
            .putExtra("nav_action_triggerPage", "SearchPage")
            .putExtra(
                "nav_action_topicId",
                comicVideo.actionType?.targetId ?: 0L
            )
            .putExtra(
                "nav_action_sourceData",
                SourceData.create().sourceModule(comicVideo.title)
            )
            .putExtra("nav_action_fromSource", 11)
            .putExtra(
                "nav_action_triggerItemName",
                ActionItem.typeLabel(adapter.getItemViewType(adapterPosition))
            )
            .execute()
    }

    /**
     * With three posts and both hasBefore and hasNext set, the result is [type 1, post, post,
     * post, type 2], and the extra entries carry 4 as their data. A null posts list gives an empty
     * list with no extra entries, even when more is set.
     */
    private fun createItemList(oneComicVideo: SearchOneComicVideoBean): List<ViewItemData<*>> {
        val items = ArrayList<ViewItemData<*>>()
        // 条目类型 4；前面还有更多时插入类型 1，后面还有更多时追加类型 2
        oneComicVideo.posts?.let { eachItem ->
            items.addAll(eachItem.map { comicVideo ->
                ViewItemData(4, comicVideo)
            })
            oneComicVideo.more?.let { more ->
                if (more.hasBefore) {
                    items.add(
                        0,
                        ViewItemData(
                            1,
                            4
                        )
                    )
                }
                if (more.hasNext) {
                    items.add(
                        ViewItemData(
                            2,
                            4
                        )
                    )
                }
            }
        }
        return items
    }

    private fun findContinueReadIndex(oneComicVideo: SearchOneComicVideoBean): Int {
        var index = 0
        // return@forEachIndexed only ends the current lambda call, so the loop goes on. index ends
        // at the last post with continueRead set, or 0 if none has it.
        oneComicVideo.posts?.forEachIndexed { i, comicVideo ->
            if (comicVideo.continueRead) {
                index = i
                return@forEachIndexed
            }
        }
        // Shifts past the leading type-1 entry, so post index 1 becomes list position 2. This
        // shift applies even when posts is null.
        oneComicVideo.more?.let { more ->
            if (more.hasBefore) {
                index++
            }
        }
        return index
    }

    /**
     * The binding reads holder to set the view, so holder must already be assigned.
     */
    override fun init() {
        super.init()
        SearchOneComicVideoVHPresent_arch_binding(this)
    }
}
