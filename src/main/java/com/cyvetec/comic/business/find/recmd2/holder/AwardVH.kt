/*
 * Renders the find-page award section: a title, a horizontal list of task cards, and either day
 * tabs or a summary of free reading time and coins. bindResponse must run before refresh. It
 * stores the response and picks the initial cards, then refresh fills the views, builds the tab
 * labels and scrolls to the last awarded card. Tab changes arrive in onPageSelected, which swaps
 * in the cards for that day. The more button navigates through NavActionHandler, and both the more
 * click and tab changes report to AwardTracker.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.adapter.AwardAdapter
import com.cyvetec.comic.business.find.recmd2.adapter.CardListItem
import com.cyvetec.comic.business.find.recmd2.awardTrack.AwardTracker
import com.cyvetec.comic.business.find.recmd2.view.ArrayTitleTabView
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.biz.zz.award.R
import com.cyvetec.library.biz.zz.award.model.AwardAtFindPageResponse
import com.cyvetec.library.businessbase.storage.kv.DefaultSharePrefUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.library.libraryrecycler.ext.preventParentInterceptHorizontal
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.tracker.EventType
import com.cyvetec.navigation.action.INavAction
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class AwardVH(container: IKCardContainer, context: Context, itemView: View) : ICardVH(container, context, itemView), View.OnClickListener, ArrayTitleTabView.OnPageChangeListener {
    companion object {
        @JvmStatic
        @LayoutRes
        var layoutRes = layoutResOf()
            private set

        private fun layoutResOf(): Int {
            return R.layout.layout_award_item_new_b
        }
    }

    private val tabLayout by bindView<RelativeLayout>(R.id.tab_layout)
    private val tabView by bindView<ArrayTitleTabView>(R.id.title_tab_view)
    private val moreButton by bindView<View>(R.id.more)
    private val awardInfoLayout by bindView<RelativeLayout>(R.id.award_info_layout)

    /**
     * Only bindResponse sets this, and refresh and onPageSelected do nothing while it is null.
     */
    private var response: AwardAtFindPageResponse? = null
    private var cardItem: CardListItem? = null
    private var selectedPosition = 0;
    /**
     * Built in refresh and indexed like response.dailyTasks, so onPageSelected can read a label by
     * tab position.
     */
    private var dayLabels: Array<String>? = null

    private var adapter: AwardAdapter? = AwardAdapter()
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Item animations are turned off, so the full notifyDataSetChanged swaps redraw without
     * animating.
     */
    init {
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        tabView.setOnPageChangeListener(this)

        RecyclerViewUtils.disableItemAnimations(itemView.findViewById<RecyclerView>(R.id.award_item_recyclerView))
        itemView.findViewById<RecyclerView>(R.id.award_item_recyclerView).apply {
            layoutManager = this@AwardVH.layoutManager
            adapter = this@AwardVH.adapter
            preventParentInterceptHorizontal()
        }

        // Fake bold is set on the title's paint, then postInvalidate redraws the view with it.
        itemView.findViewById<TextView>(R.id.award_item_title).paint.isFakeBoldText = true
        itemView.findViewById<TextView>(R.id.award_item_title).postInvalidate()
    }

    override fun refresh() {
        val response = response ?: return
        itemView.findViewById<TextView>(R.id.award_item_title).text = response.title
        val tabStyle = isTabStyle()
        if (tabStyle) {
            tabLayout.visibility = View.VISIBLE
            awardInfoLayout.visibility = View.GONE
            // The selected tab is the day that equals activationDays and defaults to 0. For
            // example, days 1, 2, 3 with activationDays 2 give three day labels and index 1. With
            // no daily tasks the tabs are not reset.
            var index = 0
            var dayCount = response.dailyTasks?.size ?: 0
            if (dayCount > 0) {
                dayLabels = Array(dayCount) { "" }
                response.dailyTasks!!.forEachIndexed { i, task ->
                    if (task.day == response.activationDays) {
                        index = i
                    }
                    dayLabels!![i] = "第${task.day}天"
                }
                tabView.setTabs(dayLabels, index)
            }
            // The more button is shown and clickable only when the response carries a more action.
            if (response.more != null) {
                moreButton.visibility = View.VISIBLE
                moreButton.setOnClickListener(this@AwardVH)
            } else {
                moreButton.visibility = View.GONE
            }
        } else {
            // Non-tab style hides the tabs and shows response.freeReadTime and response.kKb
            // through formatted string resources.
            tabLayout.visibility = View.GONE
            awardInfoLayout.visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.award_item_free).text = UIUtil.getFormattedString(R.string.welfare_last_free_day, response.freeReadTime)
            itemView.findViewById<TextView>(R.id.award_item_kkb).text = UIUtil.getFormattedString(R.string.welfare_last_kkb, response.kKb)
        }
        adapter?.notifyDataSetChanged()
        // This becomes the scroll target, and the non-null assertion relies on the adapter being
        // created in the field initializer.
        selectedPosition = adapter?.findLastAwardIndex()!!
        // A shared-preference flag skips the scroll on the very first show and is cleared here, so
        // later refreshes scroll.
        if (DefaultSharePrefUtil.getBoolean("key_is_first_show_award", true)) {
            //第一次不展示动画
            DefaultSharePrefUtil.putBoolean("key_is_first_show_award", false)
        } else {
            RecyclerViewUtils.smoothScrollToTopPosition(itemView.findViewById(R.id.award_item_recyclerView), itemView.findViewById<RecyclerView>(R.id.award_item_recyclerView).layoutManager, selectedPosition)
        }
    }

    override fun onClick(v: View?) {
        if (TeenageAspect.isClickAllowed(v)) {
            return
        }
        TrackAspect.onViewClickBefore(v)
        when (v?.id) {
            R.id.more -> {
                // The navigation action is cast from more.more, and the target page gets
                // FindNewPage as its trigger page.
                response?.more?.let { more ->
                    NavActionHandler.Builder(Global.getApplication(), more.more as INavAction)
                            .putExtra("nav_action_triggerPage", "FindNewPage")
                            .execute()
                }

                // This click is tracked even when the response or its more action is null.
                AwardTracker.trackWithExtra(
                    EventType.NoviceWelfareClick, "FindNewPage", ResourcesUtils.getString(R.string.more_award), "", 0, ""
                )
            }
        }
        TrackAspect.onViewClickAfter(v)
    }

    /**
     * Replaces the list contents with the cards of the day at this tab position and redraws the
     * list.
     */
    override fun onPageSelected(position: Int) {
        response?.let { response ->
            adapter?.let { adapter ->
                adapter.taskCards = response.dailyTasks?.get(position)?.cards
                adapter.notifyDataSetChanged()
            }
            // Reports the selected day label together with activationDays.
            AwardTracker.trackWithExtra(EventType.NoviceWelfareClick, "FindNewPage", dayLabels!![position], "", response.activationDays, dayLabels!![position])
        }
    }

    fun bindResponse(response: AwardAtFindPageResponse?, cardItem: CardListItem?) {
        // A null response is ignored, so the previously bound data stays.
        response ?: return
        this.response = response
        this.cardItem = cardItem
        // In tab style the cards of the first day that equals activationDays are used. If no day
        // matches, the adapter keeps its earlier cards.
        if (isTabStyle()) {
            response.dailyTasks.forEach {
                if (it.day == response.activationDays) {
                    adapter?.taskCards = it.cards
                    return
                }
            }
        } else {
            adapter?.taskCards = response.cards
        }
    }

    private fun isTabStyle(): Boolean {
        // A missing response or a null tabStyle counts as the non-tab style.
        return response?.tabStyle ?: false
    }
}
