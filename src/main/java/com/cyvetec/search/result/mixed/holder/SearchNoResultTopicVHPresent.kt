/*
 * Presenter for the no-result topic card; it reads the card from the bound MixedContentBean and
 * the keyword from the data provider. loadNoResultTopic records a click, then on a pool thread
 * either resumes reading through a nav action or opens the topic detail page, depending on saved
 * history. refreshNoResultTopic navigates by the card's nodeName and reports the click. The view
 * arrives through setView from the binding during init and may be null, in which case nothing is
 * drawn.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.comicdetails.model.SourceData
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

class SearchNoResultTopicVHPresent :
    BaseArchHolderPresent<MixedContentBean, SearchResultMixedAdapter, SearchResultMixedProvider>(),
    ISearchNoResultTopicVHPresent {

    private var view: ISearchNoResultTopicVH? = null

    /**
     * Passes the card, which may be null and then hides the item, along with the current keyword
     * to the view.
     */
    override fun onDataBound() {
        super.onDataBound()
        //设置专题内容
        view?.bindNoResultTopic(data?.noResultTopicCard, dataProvider.keyword)
    }

    override fun loadNoResultTopic() {
        val keyWord = dataProvider.keyword
        val extraInfo = dataProvider.extraInfo
        // The tracked action type comes from the view type at the holder's current adapter
        // position.
        var actionType = ActionItem.typeLabel(adapter.getItemViewType(adapterPosition))
        SearchTracker.trackResultClick(
            keyWord, extraInfo, actionType, 1,
            data?.noResultTopicCard?.id().toString(), UIUtil.getString(R.string.topic_detail_continue_read)
        )

        ThreadPoolUtils.execute(Runnable {
            // With no card the id falls back to 0L; the history test matches refreshReadView, so
            // the button label and the action taken agree.
            val topicId = data?.noResultTopicCard?.id() ?: 0L
            val currentHistory = HistoryCache.getCurrentTopicHistory(topicId)
            if (currentHistory != null && currentHistory!!.topicId > 0 && currentHistory!!.continueReadComicId > 0) {
                // Resume path: a nav action of type 68 with the topic as parent target, plus
                // extras for the trigger page, the topic id, a source module set to the topic name
                // (or empty) and from-source 11.
                val model: ParcelableNavActionModel = ParcelableNavActionModel()
                model.setActionType(68)
                model.setParentTargetId(topicId)
                NavActionHandler.Builder(context, model)
                    .putExtra("nav_action_triggerPage", "SearchPage")
                    .putExtra("nav_action_topicId", model.getParentTargetId())
                    .putExtra("nav_action_sourceData", SourceData.create().sourceModule(data?.noResultTopicCard?.topicName ?: ""))
                    .putExtra("nav_action_fromSource", 11).execute()
            } else {
                // Without usable history, opens the topic detail page through the provider
                // obtained from ARouter, again with 11.
                val dataProxy: ITopicDetailDataProvider = ARouter.getInstance().navigation(ITopicDetailDataProvider::class.java)
                dataProxy.openTopicDetailAtPosition(context, topicId, 11)

            }
        })
    }

    override fun refreshNoResultTopic() {
        // Returns before any navigation or tracking when there is no bean or no card; the !! reads
        // below rely on this check.
        if (data == null || data?.noResultTopicCard == null) {
            return
        }
        var actionItem = ActionItem.create<ParcelableNavActionModel?>(context).withProvider(dataProvider)
        actionItem = actionItem.withType(adapter.getItemViewType(adapterPosition))
        actionItem = actionItem.withPayload(data?.noResultTopicCard!!.actionType)
        // Count and reported position are 1-based: adapterPosition 0 is sent as 1.
        actionItem = actionItem.withCount(adapterPosition + 1)
        val navTo = data?.noResultTopicCard!!.nodeName

        SearchActionPresenter.navToCommon(actionItem, navTo, data?.noResultTopicCard!!.topicName)

        //上报元素点击
        SearchTracker.reportResultClick(
            dataProvider.keyword,
            1, data?.noResultTopicCard?.topicName ?: "",
            data?.noResultTopicCard?.topicId ?: 0L,
            adapterPosition + 1, "SearchResult"
        )

    }

    /**
     * Called by the binding with the holder cast; when the holder is not a SearchNoResultTopicVH
     * this is null, and view calls become no-ops.
     */
    fun setView(holder: ISearchNoResultTopicVH?) {
        view = holder
    }

    override fun init() {
        super.init()
        SearchNoResultTopicVHPresent_arch_binding(this)
    }
}
