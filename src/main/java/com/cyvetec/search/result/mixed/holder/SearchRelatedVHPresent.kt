/*
 * Presenter for the related-topic row. When data is bound it gives the view the topic header and
 * the hits, plus a trailing extra item when the total exceeds 10. An item click is tracked first.
 * If the item id is 0 it opens the recommendation screen; otherwise it saves search history and
 * runs the item's nav action. loadRelated opens the same recommendation screen for the current
 * keyword.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.comic.rest.model.API.search.SearchItemTopic
import com.cyvetec.comic.rest.model.API.search.SearchItemTopicHit
import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.search.refactor.tacker.SearchTracker
import com.cyvetec.search.result.MixedContentBean
import com.cyvetec.search.result.mixed.SearchResultMixedAdapter
import com.cyvetec.search.result.mixed.SearchResultMixedProvider
import com.cyvetec.search.utils.SearchUtils
import com.cyvetec.search.view.SearchRecommendComicActivity
import com.cyvetec.storage.db.sqlite.SearchCache
import com.cyvetec.storage.db.sqlite.model.SearchHistoryInfoModel
import com.cyvetec.track.entity.ReadComicModel

/**
 * 功能描述: 相关漫画
 *
 */
class SearchRelatedVHPresent : BaseArchHolderPresent<MixedContentBean, SearchResultMixedAdapter, SearchResultMixedProvider>(),
    ISearchRelatedVHPresent {

    var view: ISearchRelatedVH? = null

    override fun onDataBound() {
        super.onDataBound()

        // Without a topic the view keeps whatever it showed before.
        if (data?.topic == null) {
            return
        }

        view?.bindRelatedTopic(data?.topic)
        view?.bindRelatedItems(buildItems(data?.topic))
    }

    override fun onRelatedHitClick(index: Int, item: SearchItemTopicHit?) {
        item?.let {
            ReadComicModel.tabModuleType("泛搜索相关漫画")

            // The position is reported 1-based, so the first item is sent as 1.
            SearchTracker.trackResultClick(dataProvider.keyword, dataProvider.extraInfo,
                "泛搜索相关漫画", index + 1, item.actionType?.targetId.toString(),
                item.title, item.isOuter)

            // An item with id 0 opens the recommendation screen instead of a nav action and saves
            // no history record.
            if (item.id == 0L) {
                loadRelated()
                return
            }

            // The keyword and a history record holding the item title and topic id are saved
            // before navigating; the record is written asynchronously.
            SearchUtils.saveSearchKeyword(dataProvider.keyword)
            val info = SearchHistoryInfoModel()
            info.searchName = item.title.toString()
            info.topicId = item.id
            SearchCache.saveOrUpdateAsync(info)

            openNavAction(data?.topic, item.actionType)
        }
    }

    fun openNavAction(topic: SearchItemTopic?, model: ParcelableNavActionModel?) {
        // A null nav action does nothing.
        model ?: return

        // The source module is the topic's node name, or empty when there is no topic.
        val sourceData = SourceData.create().sourceModule(
            topic?.nodeName ?: ""
        )
        NavActionHandler.Builder(context, model).apply {
            putExtra("nav_action_triggerPage", "SearchPage")
            putExtra("nav_action_topicId", model.targetId)
            putExtra("nav_action_sourceData", sourceData)
            putExtra("nav_action_fromSource", 11)
        }.execute()
    }

    /**
     * Opens the recommendation activity with the keyword and the topic node name, then saves the
     * keyword to search history.
     */
    override fun loadRelated() {
        SearchRecommendComicActivity.start(context, dataProvider.keyword, 1,
            data?.topic?.nodeName, "泛搜索相关漫画", 0)
        SearchUtils.saveSearchKeyword(dataProvider.keyword)
    }

    /**
     * Example: a total of 25 with 10 hits gives 10 items of type 7 plus one item of type 2 holding
     * 7. A total of 10 adds nothing extra, and a null hit list gives an empty list whatever the
     * total is.
     */
    private fun buildItems(topic: SearchItemTopic?): MutableList<ViewItemData<*>> {
        val itemList = mutableListOf<ViewItemData<*>>()
        topic?.hit?.let { hits ->
            itemList.addAll(hits.map { ViewItemData<SearchItemTopicHit>(7, it) })
            if (topic.total > 10) {
                itemList.add(ViewItemData(2, 7))
            }
        }
        return itemList
    }

    override fun init() {
        super.init()
        // The binding sets view from holder, so holder must be assigned before this runs.
        SearchRelatedVHPresent_arch_binding(this)
    }
}
