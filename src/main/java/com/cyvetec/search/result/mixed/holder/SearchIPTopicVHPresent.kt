/*
 * Presenter for the IP topic row in mixed search results. When data is bound, it hands the row's
 * searchIPTopicModel to the attached view. On the view's callbacks it either dispatches the
 * model's action through SearchActionPresenter, or it tracks a click and then checks reading
 * history on a pool thread to choose between a continue-read navigation and opening the topic
 * detail. The view is set by the binding class during init, so binding and clicks rely on init
 * having run first.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.library.history.db.HistoryCache
import com.cyvetec.comic.librarytopicdetailapi.ITopicDetailDataProvider
import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.search.R
import com.cyvetec.search.refactor.tacker.SearchTracker
import com.cyvetec.search.result.ActionItem
import com.cyvetec.search.result.MixedContentBean
import com.cyvetec.search.result.SearchActionPresenter
import com.cyvetec.search.result.mixed.SearchResultMixedAdapter
import com.cyvetec.search.result.mixed.SearchResultMixedProvider

class SearchIPTopicVHPresent : BaseArchHolderPresent<MixedContentBean, SearchResultMixedAdapter, SearchResultMixedProvider>(), ISearchIPTopicVHPresent {
    /**
     * Null until init runs the binding. It stays null if the holder is not a SearchIPTopicVH, and
     * then onDataBound shows nothing.
     */
    private var view : ISearchIPTopicVH? = null

    fun setView(view : ISearchIPTopicVH?) {
        this.view = view
    }

    override fun onDataBound() {
        super.onDataBound()
        view?.bindIpTopic(data?.searchIPTopicModel)
    }

    override fun loadIpTopic() {
        // Builds the action from the row's current view type and the shared provider, so
        // adapterPosition must still point at this row when called.
        val item = ActionItem.create<ParcelableNavActionModel?>(context)
                .withType(adapter.getItemViewType(adapterPosition))
                .withProvider(dataProvider)
                .withPayload(data?.searchIPTopicModel?.actionType)
        SearchActionPresenter.navToCommon(item, data?.searchIPTopicModel?.nodeName, data?.searchIPTopicModel?.name())
    }

    override fun refreshIpTopic() {
        // Records the click before any navigation, passing a fixed value of 1 and the
        // continue-read string as the clicked label.
        SearchTracker.trackResultClick(dataProvider.keyword, dataProvider.extraInfo, ActionItem.typeLabel(adapter.getItemViewType(adapterPosition)), 1, data?.searchIPTopicModel?.id.toString(), UIUtil.getStringById(R.string.topic_detail_continue_read))
        // The history lookup and the navigation that follows both run on a pool thread, not on the
        // calling thread.
        ThreadPoolUtils.execute(Runnable {
            var hasCache = false
            // A missing model id queries history with 0.
            val topicInfo = HistoryCache.getCurrentTopicHistory(data?.searchIPTopicModel?.id ?: 0L)
            // Continue-read applies only when history has an entry whose topicId and
            // continueReadComicId are both positive. For example, continueReadComicId 0 falls
            // through to the topic detail.
            if (null != topicInfo && topicInfo.topicId > 0 && topicInfo.continueReadComicId > 0) {
                hasCache = true
            }
            if(hasCache) {
                val navActionModel = ParcelableNavActionModel()
                navActionModel.actionType = 68
                navActionModel.parentTargetId = data?.searchIPTopicModel?.id!!
                val sourceData = com.cyvetec.comic.comicdetails.model.SourceData.create().sourceModule(data?.searchIPTopicModel?.title)
                NavActionHandler.Builder(context, navActionModel)
                        .putExtra("nav_action_triggerPage", "SearchPage")
                        .putExtra("nav_action_topicId", navActionModel.parentTargetId)
                        .putExtra("nav_action_sourceData", sourceData)
                        .putExtra("nav_action_fromSource", 11)
                        .execute()
            }else {
                // Without usable history, the topic detail is opened through the provider that
                // ARouter looks up.
                ARouter.getInstance().navigation(ITopicDetailDataProvider::class.java).openTopicDetailAtPosition(context, data?.searchIPTopicModel?.id ?: 0L, 11)
            }
        })
    }

    override fun init() {
		super.init()
		// Attaches the holder as view after the base init.
		SearchIPTopicVHPresent_arch_binding(this)
	}
}
