/*
 * Shows one ranked topic row in search results and reacts when it is tapped. bind stores the
 * position and the TopicTabContent, then bindViews fills the title, read count, rank badge, rank
 * number and a 53dp cover from that stored state. The click listener set in init reads the same
 * stored content, sends tracking and the search event, then handleClick either starts a new search
 * with a target title or hands the action to NavActionHandler. Until bind has stored content, a
 * tap carries a null title and handleClick returns without doing anything.
 */
package com.cyvetec.search.refactor.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.comic.event.SearchKeyChangedEvent
import com.cyvetec.comic.rest.model.API.search.TopicTabContent
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.search.R
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.search.refactor.event.SearchEvent
import com.cyvetec.search.refactor.tacker.SearchTracker
import com.cyvetec.search.view.ViewData
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

import kotlinx.android.extensions.LayoutContainer

class SearchTopicTabVH(itemView: View) : RecyclerView.ViewHolder(itemView), LayoutContainer {

    private var topicTabContent: TopicTabContent? = null
    private var position: Long = 0L
    /**
     * Ranks above this value (10 and up, the two-digit ones) get the order text shifted by a 1.5dp
     * left margin and a 2dp top margin in bindViews.
     */
    private var highlightThreshold = 9;

    override val containerView: View?
        get() = itemView


    init {
        itemView.setOnClickListener {
            if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
            TrackAspect.onViewClickBefore(it)
            SearchEvent(8, topicTabContent?.title).unregister()
            // The rank sent to tracking is one-based, so the first row in the adapter reports 1.
            SearchTracker.trackLevelClick("漫画tab", null, adapterPosition + 1, topicTabContent?.title)
            handleClick()
            TrackAspect.onViewClickAfter(it)
        }
    }

    /**
     * Only a TopicTabContent payload is stored and drawn. Any other payload, or null, leaves the
     * stored content and the views as they were, but position is still updated.
     */
    fun bind(data: ViewData<*>?, position: Long) {
        this.position = position
        val content = data?.data
        if (content is TopicTabContent) {
            topicTabContent = content
            bindViews()
        }
    }

    fun bindViews() {
        itemView.findViewById<TextView>(R.id.mTvTopicName).text = topicTabContent?.title
        itemView.findViewById<TextView>(R.id.mTvReadCount).text = topicTabContent?.readCountDesc
        itemView.findViewById<ImageView>(R.id.mImageMark).setImageResource(markDrawable(position))
        val order = itemView.findViewById<TextView>(R.id.mTvOrder)
        order.text = position.toString()
        // For example, position 12 is above 9, so both margins are set, while position 7 skips
        // this block.
        if (position > highlightThreshold){
            UIUtil.setViewLeftMargin(order, UIUtil.dpToPx(1.5f))
            UIUtil.setViewTopMargin(order, UIUtil.dpToPx(2f))
        }
        KKImageRequestBuilder.newInstance(false)
                .setUriFromString(topicTabContent?.coverImageUrl)
                .setWidth(UIUtil.dpToPx(53f))
                .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "cover"))
                .setResizeSize(UIUtil.dpToPx(53f), UIUtil.dpToPx(53f))
                .display(itemView.findViewById<KKSimpleDraweeView>(R.id.mImageCover))
    }

    /**
     * Picks the badge by rank. Ranks 1, 2 and 3 each have their own drawable, and every other
     * value, such as 0 or 4, gets the brownness one.
     */
    private fun markDrawable(value: Long): Int {
        return when (value) {
            1L -> R.drawable.bg_search_mark_read
            2L -> R.drawable.bg_search_mark_orange
            3L -> R.drawable.bg_search_mark_yellow
            else -> R.drawable.bg_search_mark_brownness
        }
    }

    private fun handleClick(){
        // With no action there is nothing to open, so the tap ends after the tracking done in
        // init.
        if(topicTabContent?.actionType == null){
            return
        }
        topicTabContent?.actionType?.let {
            // 此跳转类型不打开新页面，直接用目标标题重新搜索
            if (it.actionType == 19){
                // The keyword is sent with type -1 and fromUser true. Returning right after keeps
                // NavActionHandler from also running for this action type.
                SearchKeyChangedEvent.create().setKeyword(topicTabContent?.actionType?.targetTitle)
                        .setType(-1)
                        .setFromUser(true).unregister()
                return
            }
        }
        // Every other action type is navigated with the search page recorded as the trigger page.
        NavActionHandler.Builder(itemView.context, topicTabContent?.actionType)
                .putExtra("nav_action_triggerPage", "SearchPage")
                .execute()
    }

    companion object {
        fun create(parent: ViewGroup): SearchTopicTabVH {
            val view = ViewHolderUtils.inflate(parent, R.layout.listitem_search_topic_tab)
            return SearchTopicTabVH(view)
        }
    }
}
