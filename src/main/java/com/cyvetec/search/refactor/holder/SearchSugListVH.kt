/*
 * Shows one row of the search suggestion list: the suggestion title, with the typed text
 * highlighted, and its tag name. bind stores the keyword, the highlight text and the
 * SearchSugBean, then fills the views. A click saves the title as a search keyword, creates
 * history-refresh and sug-click events that carry the title, and reports tracking. The click
 * handler reads only the fields set by bind, so it uses whatever bean was bound last.
 */
package com.cyvetec.search.refactor.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.comic.event.SearchSugClickEvent
import com.cyvetec.comic.rest.model.API.search.SearchSugBean
import com.cyvetec.library.search.R
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.library.ui.view.socialview.HighlightText
import com.cyvetec.library.ui.view.socialview.HighlightTextStyle
import com.cyvetec.library.ui.view.socialview.SocialTextView
import com.cyvetec.search.refactor.event.SearchHistoryRefreshEvent
import com.cyvetec.search.refactor.tacker.SearchTracker
import com.cyvetec.search.utils.SearchUtils
import com.cyvetec.search.view.ViewData
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

import kotlinx.android.extensions.LayoutContainer

/**
 * 联想词列表item
 */
class SearchSugListVH(itemView: View) : RecyclerView.ViewHolder(itemView), LayoutContainer {
    /**
     * itemView is the root that LayoutContainer view lookups go through.
     */
    override val containerView: View
        get() = itemView
    private var sugBean: SearchSugBean? = null
    private var highlightText: String? = null
    private var keyword: String? = null

    companion object {
        fun create(parent: ViewGroup): SearchSugListVH {
            val itemView = ViewHolderUtils.inflate(parent, R.layout.listitem_search_sug_list)
            return SearchSugListVH(itemView)
        }
    }

    init {
        itemView.setOnClickListener { view ->
            if (TeenageAspect.isClickAllowed(view)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(view)
            //保存历史记录
            SearchUtils.saveSearchKeyword(sugBean?.title)
            SearchHistoryRefreshEvent.create().setKeyword(sugBean?.title).unregister()
            //通知sug被点击
            SearchSugClickEvent.create().setKeyword(sugBean?.title).unregister()
            // The position is 1-based; if the holder has no adapter position (-1), 0 is reported.
            SearchTracker.trackSugClick(keyword, sugBean?.title, adapterPosition + 1, sugBean?.title, sugBean?.sugType)
            // When keyword is null, a fixed fallback string is sent in its place.
            SearchTracker.trackSearch(keyword ?: "无", sugBean?.title, 6)
            TrackAspect.onViewClickAfter(view)
        }
    }

    fun bind(viewData: ViewData<*>?, highlightText: String?, keyword: String?) {
        // This return comes before any field is set, so the row keeps its previous content and the
        // click uses older values.
        if (keyword == null || highlightText == null) {
            return
        }
        this.keyword = keyword
        this.highlightText = highlightText
        val data = viewData?.data
        // Data that is not a SearchSugBean leaves sugBean and the views as they were.
        if (data is SearchSugBean) {
            sugBean = data
            itemView.findViewById<SocialTextView>(R.id.mTvTitle).apply {
                enableHighlight()
                text = sugBean?.title
                // Each bind replaces the highlight item with the current text in a fixed colour,
                // then refreshes all highlights.
                highlightTextAdapter?.setItem(HighlightText(highlightText, HighlightTextStyle("#FFBA15")))
                highlightTextAdapter?.notifyAllChanged()
            }
            itemView.findViewById<TextView>(R.id.mTvTagName).text = sugBean?.tagName
        }
    }
}
