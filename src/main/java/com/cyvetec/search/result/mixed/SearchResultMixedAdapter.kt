/*
 * Turns the numeric view types of mixed search results into specific view holders and reports
 * exposure events for them. Each bind first sends a common open-tracking call through the search
 * service found by ARouter, then defers to the base adapter. When an impression helper has been
 * set, bindExposure registers each position with it. That listener sends a result exposure keyed
 * by the current keyword and a type label, while compose card types report each time their view
 * attaches instead. The post holder created last is kept so its inner list can serve as the child
 * recycler view.
 */
package com.cyvetec.search.result.mixed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.arch.rv.BaseArchViewHolder
import com.cyvetec.library.businessbase.expose.IViewImpListener
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.refactor.tacker.SearchTracker
import com.cyvetec.search.result.ActionItem
import com.cyvetec.search.result.mixed.holder.SearchBigCardVH
import com.cyvetec.search.result.mixed.holder.SearchCategoryVH
import com.cyvetec.search.result.mixed.holder.SearchComicTipVH
import com.cyvetec.search.result.mixed.holder.SearchComicVideosVH
import com.cyvetec.search.result.mixed.holder.SearchComposeCardNormalVH
import com.cyvetec.search.result.mixed.holder.SearchComposeCardUserVH
import com.cyvetec.search.result.mixed.holder.SearchGameVH
import com.cyvetec.search.result.mixed.holder.SearchGuessLikeTitleVH
import com.cyvetec.search.result.mixed.holder.SearchGuessLikeVH
import com.cyvetec.search.result.mixed.holder.SearchIPTopicVH
import com.cyvetec.search.result.mixed.holder.SearchTopicCardVH_a
import com.cyvetec.search.result.mixed.holder.SearchNoResultTipsVH
import com.cyvetec.search.result.mixed.holder.SearchNoResultTopicVH
import com.cyvetec.search.result.mixed.holder.SearchNoRltVH
import com.cyvetec.search.result.mixed.holder.SearchNovelVH
import com.cyvetec.search.result.mixed.holder.SearchOneComicVideoVH
import com.cyvetec.search.result.mixed.holder.SearchOneTopicVH
import com.cyvetec.search.result.mixed.holder.SearchPointRecTopicVH
import com.cyvetec.search.result.mixed.holder.SearchPostVH
import com.cyvetec.search.result.mixed.holder.SearchRelatedVH
import com.cyvetec.search.result.mixed.holder.SearchSixTopicVH
import com.cyvetec.search.result.mixed.holder.SearchVipUserCardVH
import com.cyvetec.search.utils.SearchTrackUtil
import com.cyvetec.search.view.widget.ChildRecyclerView

class SearchResultMixedAdapter : BaseCeilingAdapter<SearchResultMixedProvider>() {
    /**
     * The SearchPostVH created last; it is null until a type 5 holder exists and is replaced if
     * another one is created.
     */
    private var postHolder: SearchPostVH? = null
    /**
     * While null, no impression listener is registered for bound items.
     */
    private var impHelper: RecyclerViewImpHelper? = null

    companion object {}

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    /**
     * Type 1 and any unknown type both give SearchRelatedVH. Several codes share a holder: 1104
     * and 1106 both give SearchNoRltVH, and 2001 and 2003 to 2007 all give
     * SearchComposeCardNormalVH.
     */
    fun createHolder(parent: ViewGroup, viewType: Int): BaseArchViewHolder<*> {
        return when (viewType) {
            1 ->
                SearchRelatedVH.create(parent)
            1104,
            1106 ->
                SearchNoRltVH.create(parent)
            //猜你喜欢
            1101 ->
                SearchGuessLikeVH.create(parent)
            //猜你喜欢标题
            1102 ->
                SearchGuessLikeTitleVH.create(parent)
            17 ->
                SearchSixTopicVH.create(parent)
            6 ->
                SearchIPTopicVH.create(parent)
            // Remembered so getChildRecyclerView can reach this holder's post list.
            5 ->
                SearchPostVH.create(parent).also { postHolder = it }
            15 ->
                SearchNovelVH.create(parent)
            4 ->
                SearchGameVH.create(parent)
            10 ->
                SearchCategoryVH.create(parent, viewType)
            14 ->
                SearchNoResultTipsVH.create(parent)
            22 ->
                SearchPointRecTopicVH.create(parent)
            11 ->
                SearchComicTipVH.create(parent)
            20,
            21 ->
                SearchComicVideosVH.create(parent)
            19 ->
                SearchOneComicVideoVH.create(parent)
            18 ->
                SearchOneTopicVH.create(parent)
            7 ->
                SearchBigCardVH.create(parent)
            8 ->
                SearchTopicCardVH_a.create(parent)
            13 ->
                SearchNoResultTopicVH.create(parent)
            2001,
            2003,
            2004,
            2005,
            2006,
            2007 ->
                SearchComposeCardNormalVH.create(parent)
            2002 ->
                SearchComposeCardUserVH.create(parent)
            9 ->
                SearchVipUserCardVH.create(parent)
            else ->
                SearchRelatedVH.create(parent)
        }
    }

    /**
     * Tracking runs before the base bind on every bind, including binds that carry payloads.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val itemView = holder.itemView
        //上报埋点
        reportItemExposure(itemView, position)
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun bindExposure(holder: RecyclerView.ViewHolder, position: Int) {
        super.bindExposure(holder, position)
        // The position string is the registration key. The listener reads the view type again when
        // it fires, so it reports whatever type sits at that position at that moment.
        impHelper?.register(position, position.toString(),
            holder.itemView, object : IViewImpListener {
                override fun onExposed() {
                    when (getItemViewType(position)) {
                        5 -> {
                            // A type 5 exposure sends two events: one labelled with 1105 and one
                            // labelled with its own type.
                            SearchTracker.trackResultExp(dataProvider?.keyword, ActionItem.typeLabel(1105))
                            SearchTracker.trackResultExp(
                                dataProvider?.keyword, ActionItem.typeLabel(getItemViewType(position)))
                        }
                        1101,
                        1102,
                        1106 -> {
                            //猜你喜欢只上报一次
                            if (!guessLikeShown) {
                                // The flag is set before tracking, so whichever of 1101, 1102 or
                                // 1106 is exposed first reports once, always under label 1101,
                                // until setGuessLikeShown(false) is called.
                                setGuessLikeShown(true)
                                SearchTracker.trackResultExp(dataProvider?.keyword, ActionItem.typeLabel(1101))

                            }
                        }
                        // Compose cards send nothing here because onViewAttachedToWindow reports
                        // them.
                        2001,
                        2002,
                        2003,
                        2004,
                        2005,
                        2006,
                        2007 -> {
                        }
                        else -> {
                            SearchTracker.trackResultExp(
                                dataProvider?.keyword, ActionItem.typeLabel(getItemViewType(position)))
                        }
                    }
                }
            }, 1)

    }

    private fun reportItemExposure(view: View, position: Int) {
        // If getItem gives null, null is passed to both title helpers.
        val data = getItem(position)
        val searchService = ARouter.getInstance().navigation<ISearchService>(ISearchService::class.java)
        searchService.trackOpenCommon(
            view,
            SearchTrackUtil.getTrackTitle(data?.position),
            SearchTrackUtil.getSubTitle(data?.position),
            position
        )
    }

    override fun getChildRecyclerView(): ChildRecyclerView? {
        // Null when no post holder has been created yet.
        return postHolder?.getRvPost()
    }

    /**
     * Must be set before items are bound for their impressions to be registered; items bound
     * earlier register nothing.
     */
    fun setImpHelper(impHelper: RecyclerViewImpHelper?) {
        this.impHelper = impHelper
    }

    /**
     * Lets the owner reset or preset the once-only guess-like exposure.
     */
    fun setGuessLikeShown(shown: Boolean) {
        this.guessLikeShown = shown
    }

    /**
     * Unlike the impression path, compose card types 2001 to 2007 report each time their holder
     * attaches, with no once-only guard.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val adapterPosition = holder.adapterPosition
        when (getItemViewType(adapterPosition)) {
            2001,
            2002,
            2003,
            2004,
            2005,
            2006,
            2007 -> {
                SearchTracker.trackResultExp(dataProvider?.keyword, ActionItem.typeLabel(getItemViewType(adapterPosition)))
            }
        }
    }

    /**
     * Shared by all guess-like types; it starts false and changes only through setGuessLikeShown.
     */
    private var guessLikeShown: Boolean = false

}
