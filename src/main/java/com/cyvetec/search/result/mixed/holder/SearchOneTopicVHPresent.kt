/*
 * Presents one topic group inside mixed search results, working like the video presenter but with
 * comics and item type 3. On data bind, it sends the view the topic, a list with optional leading
 * type-1 and trailing type-2 entries, and a resume position. A tap on the group or on one comic
 * reports a result click through SearchTracker, then navigates through NavActionHandler from the
 * search page. init sets the view from holder.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.comic.rest.model.API.search.SearchComicBean
import com.cyvetec.comic.rest.model.API.search.SearchOneTopicBean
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
 * SearchOneTopicVHPresent
 * 搜索权威专题VH的逻辑层
 */
class SearchOneTopicVHPresent :
    BaseArchHolderPresent<MixedContentBean, SearchResultMixedAdapter, SearchResultMixedProvider>(),
    ISearchOneTopicVHPresent {
    // 权威专题VH接口
    private var view: ISearchOneTopicVH? = null

    fun setView(view: ISearchOneTopicVH?) {
        this.view = view
    }

    /**
     * The three view calls share one list layout: the scroll index counts the leading entry that
     * createItemList adds.
     */
    override fun onDataBound() {
        super.onDataBound()
        data?.oneTopic?.let {
            view?.bindOneTopic(it)
            view?.bindOneTopicItems(createItemList(it))
            view?.scrollToTopic(findContinueReadIndex(it))
        }
    }

    /**
     * Tracks the click without a rank, then opens the group. topicId is 0 when the target id is
     * missing.
     */
    override fun loadOneTopic() {
        data?.oneTopic?.let {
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
     * Example: with hasBefore true, a tap at position 1 (the first comic) gives realPosition 0 and
     * rank 1 in the tracker.
     */
    override fun onOneTopicClick(position: Int, comic: SearchComicBean) {
        var realPosition = position
        // 跳转到漫画详情页面并打点
        data?.oneTopic?.let {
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
            comic.actionType?.targetId.toString(),
            comic.title
        )
        NavActionHandler.Builder(context, comic.actionType)
            .putExtra("nav_action_triggerPage", "SearchPage")
            .putExtra("nav_action_topicId", comic.actionType?.targetId ?: 0L)
            .putExtra(
                "nav_action_sourceData",
                SourceData.create().sourceModule(comic.title)
            )
            .putExtra("nav_action_fromSource", 11)
            .execute()
    }

    /**
     * With two comics and only hasNext set, the result is [comic, comic, type 2], and the extra
     * entries carry 3 as their data. No entries are added when comics is null.
     */
    private fun createItemList(oneTopic: SearchOneTopicBean): List<ViewItemData<*>> {
        val items = ArrayList<ViewItemData<*>>()
        // 条目类型 3；前面还有更多时插入类型 1，后面还有更多时追加类型 2
        oneTopic.comics?.let { eachItem ->
            items.addAll(eachItem.map { comic ->
                ViewItemData(3, comic)
            })
            oneTopic.more?.let { more ->
                if (more.hasBefore) {
                    items.add(
                        0,
                        ViewItemData(
                            1,
                            3
                        )
                    )
                }
                if (more.hasNext) {
                    items.add(
                        ViewItemData(
                            2,
                            3
                        )
                    )
                }
            }
        }
        return items
    }

    private fun findContinueReadIndex(oneTopic: SearchOneTopicBean): Int {
        var index = 0
        // return@forEachIndexed does not stop the loop, so the last comic with continueRead wins.
        // index stays 0 if none has it.
        oneTopic.comics?.forEachIndexed { i, comic ->
            if (comic.continueRead) {
                index = i
                return@forEachIndexed
            }
        }
        // Adds one for the leading entry, so comic 0 maps to list position 1.
        oneTopic.more?.let { more ->
            if (more.hasBefore) {
                index++
            }
        }
        return index
    }

    /**
     * holder must be set first, because the binding reads it to pick the view.
     */
    override fun init() {
        super.init()
        SearchOneTopicVHPresent_arch_binding(this)
    }
}
