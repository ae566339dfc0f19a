/*
 * Displays one search history keyword as a row in a RecyclerView and forwards taps to an optional
 * listener with the bound model and its adapter position. Each bind sets visibility from the
 * model, writes the keyword and reports exposure data for the row through ISearchService. create
 * inflates the row layout and returns the holder.
 */
package com.cyvetec.search.view.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.search.R
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.storage.db.sqlite.model.SearchHistoryInfoModel
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 *
 * 用户搜索历史
 */
class SearchHistoryItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    View.OnClickListener {

    /**
     * Kept so onClick can hand the latest bound entry to the listener; it may be null.
     */
    private var model: SearchHistoryInfoModel? = null

    var clickListener: OnHistoryItemClickListener? = null

    init {
        // The holder itself handles the tap, so one listener serves every rebind.
        itemView.setOnClickListener(this)
    }

    /**
     * 设置绑定数据
     */
    fun bind(model: SearchHistoryInfoModel?) {
        this.model = model
        // A null model collapses the row with GONE, and the text set below then becomes null.
        if (model == null) {
            itemView.visibility = View.GONE
        } else {
            itemView.visibility = View.VISIBLE
        }

        itemView.findViewById<TextView>(R.id.mTvSearchName).text = model?.searchName
        // 曝光埋点上报
        reportTracking()
    }

    companion object {

        /**
         * 创建ViewHolder
         */
        fun create(parent: ViewGroup): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_search_history_view, parent, false)
            return SearchHistoryItemViewHolder(view)
        }
    }

    override fun onClick(v: View?) {
        // A true result drops the tap before any tracking.
        if (TeenageAspect.isClickAllowed(v)) return
        TrackAspect.onViewClickBefore(v)
        if (v != null) {
            // adapterPosition is read at click time, so it reflects moves since the bind; it is
            // RecyclerView.NO_POSITION, -1, while the row is being removed.
            clickListener?.onHistoryItemClick(model, adapterPosition)
            TrackAspect.onViewClickAfter(v)
            return
        }
        // Reached only when v is null, so the after-hook still runs exactly once per click.
        TrackAspect.onViewClickAfter(v)
    }

    /**
     * Each value goes through its own service lookup; the position sent is the adapter position at
     * bind time.
     */
    private fun reportTracking() {
        ARouter.getInstance().navigation(ISearchService::class.java)
            .trackExposure(itemView, "ClkItemType", "搜索关键词")
        ARouter.getInstance().navigation(ISearchService::class.java).trackExposure(itemView, "ContentName", model?.searchName)
        ARouter.getInstance().navigation(ISearchService::class.java).trackExposure(itemView, "InItemPos", adapterPosition)
        ARouter.getInstance().navigation(ISearchService::class.java).trackCommonItem(itemView, model)
        ARouter.getInstance().navigation(ISearchService::class.java).unbindSearchView(itemView)
    }
}
