/*
 * Binds one hot word to a SearchDiscoveryCardView and turns a tap on it into tracking plus
 * navigation. Each card is sized as one of three equal cards across the narrower screen side. bind
 * stores the HotWord that onClick and the navigation callback read later; a null word still sizes
 * the card but gives it no data and no inner click listener. onClick posts a SearchEvent, tracks
 * the click and may request a topic result. It then hands the word to NavActionHandler, whose
 * callback decides whether this holder handles the action itself, for example through
 * openSearchPage.
 */
package com.cyvetec.search.view.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.comic.event.SearchKeyChangedEvent
import com.cyvetec.comic.librarybusinesscomicbase.tracker.ReadTopicModel
import com.cyvetec.comic.net.SearchInterface
import com.cyvetec.comic.rest.model.HotWord
import com.cyvetec.community.track.MainWorldTracker
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.track.TrackRouterManger
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.navaction.callback.NavActionSimpleCallback
import com.cyvetec.library.search.R
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.abtest.SearchAbTest
import com.cyvetec.search.manager.HotWordManager
import com.cyvetec.search.refactor.event.SearchEvent
import com.cyvetec.search.refactor.tacker.SearchTracker
import com.cyvetec.search.view.widget.SearchDiscoveryCardView
import com.cyvetec.storage.db.sqlite.SearchCache
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * 搜索发现卡片
 *
 * @param itemView cardView
 */
class SearchDiscoveryCardHolder(itemView: View, private val worldSearchPage: Boolean) : RecyclerView.ViewHolder(itemView),
    View.OnClickListener {

    /**
     * The holder depends on itemView being a SearchDiscoveryCardView; any other view makes
     * construction throw ClassCastException.
     */
    private val cardView: SearchDiscoveryCardView = itemView as SearchDiscoveryCardView
    /**
     * Replaced on every bind, including with null, and read again by onClick and the navigation
     * callback at the time they run.
     */
    private var hotWord: HotWord? = null

    /**
     * These sizes are computed once, when the companion is first initialized, and then shared by
     * all holders.
     */
    companion object {
        private var sideMargin = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_16dp)
        private var itemGap = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_5dp)
        /**
         * Using the narrower screen side keeps the width the same in both orientations; three
         * cards share that side minus two side margins and two gaps, e.g. 1080 px with 16dp = 48
         * px and 5dp = 15 px gives (1080 - 96 - 30) / 3 = 318 px.
         */
        private val cardWidth = (Math.min(ScreenUtils.getScreenWidth(),ScreenUtils.getScreenHeight()) - sideMargin * 2 - itemGap * 2) / 3
        private val cardHeight = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_83dp)
    }

    init {
        // The holder is the click target for the whole card; bind also registers it as the card's
        // inner click listener when a word is present.
        cardView.setOnClickListener(this)
    }

    fun bind(hotWord: HotWord?) {
        this.hotWord = hotWord
        cardView.setLayoutSize(cardWidth, cardHeight)
        hotWord?.let {
            cardView.setCardClickListener(this)
            cardView.setCardData(it)
        }
    }


    override fun onClick(v: View?) {
        // Returns before any tracking when TeenageAspect.isClickAllowed reports true, so the
        // after-click hook at the end is skipped as well.
        if (TeenageAspect.isClickAllowed(v)) return
        TrackAspect.onViewClickBefore(v)

        // With a null hotWord only the two TrackAspect hooks run.
        hotWord?.let { hotWord ->
            SearchEvent(3, hotWord.hotWord).unregister()
            // The holder position is reported one-based.
            SearchTracker.trackLevelClick("搜索发现", null, position + 1, hotWord.hotWord)
            TrackRouterManger.getInstance().setCurrentById(15)
            HotWordManager.getInstance().cancel()
            val context = itemView.context
            // Only a positive targetId combined with one of the listed action types sends the
            // topic-result request, and its result is not awaited.
            if (hotWord.targetId > 0) {
                when (hotWord.actionType) {
                    2, 16, 10, 19, 41 -> {
                        SearchInterface.searchInst.hintSearchTopicResult(hotWord.targetId).enqueueAndForget()
                    }
                    // else do nothing
                }
            }
            if (worldSearchPage){
                MainWorldTracker.trackVisitBanner(hotWord, position,"WorldSearchPage")
            }
            NavActionHandler.Builder(context, hotWord)
                .putExtra("nav_action_triggerPage", "HotSearchPage")
                .putExtra("nav_action_entrance", "搜索热词跳转")
                .setCallback(object : NavActionSimpleCallback(){
                    // Returning true tells the handler that the holder dealt with the action. With
                    // the P1 experiment on, every action type is intercepted: the word goes into
                    // search history, with targetId only for type 2, and a keyword-change event is
                    // posted. With it off, type 2 opens the search page for targetId, type 19
                    // posts the keyword event, and every other type returns false.
                    override fun shouldIntercept(actionType: Int): Boolean {
                        var isIntercept = false
                        if (SearchAbTest.isSearchP1Enabled()) {
                            isIntercept = true
                            if (this@SearchDiscoveryCardHolder.hotWord!!.actionType == 2) {
                                SearchCache.updateHistoryDB(this@SearchDiscoveryCardHolder.hotWord!!.hotWord,
                                    this@SearchDiscoveryCardHolder.hotWord!!.targetId)
                            } else {
                                SearchCache.updateHistoryDB(this@SearchDiscoveryCardHolder.hotWord!!.hotWord)
                            }
                            SearchKeyChangedEvent.create().setKeyword(this@SearchDiscoveryCardHolder.hotWord!!.hotWord)
                                .setType(-1).setFromUser(true).unregister()
                        } else if (actionType == 2) {
                            isIntercept = true
                            openSearchPage(itemView.context, this@SearchDiscoveryCardHolder.hotWord!!.targetId)
                        } else if (actionType == 19) {
                            isIntercept = true
                            SearchKeyChangedEvent.create().setKeyword(this@SearchDiscoveryCardHolder.hotWord!!.hotWord)
                                .setType(-1).setFromUser(true).unregister()
                        }
                        return isIntercept
                    }

                    // Once navigation completes, builds a ReadTopicModel from the word's targetId
                    // and text.
                    override fun onComplete(actionType: Int) {
                        ReadTopicModel.create().topicId(this@SearchDiscoveryCardHolder.hotWord!!.targetId)
                            .topicName(this@SearchDiscoveryCardHolder.hotWord!!.hotWord)
                    }
                })
                .execute()
        }
        TrackAspect.onViewClickAfter(v)
    }

    /**
     * Opens the search page through the ISearchService that ARouter resolves, marking the source
     * module as 搜索发现 and passing l as the id argument.
     */
    fun openSearchPage(context: Context, l: Long) {
        val sourceData = SourceData.create().sourceModule("搜索发现")
        ARouter.getInstance().navigation(ISearchService::class.java)
            .openAdComic(
                context,
                "SearchPage",
                sourceData,
                l,
                -1L,
                null,
                11,
                "",
                false
            )
    }

}
