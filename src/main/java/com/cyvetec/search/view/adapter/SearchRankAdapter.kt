/*
 * Shows a fixed list of SearchRank entries as numbered rows, all inflated from one layout.
 * onBindViewHolder binds the rank and sets a row click that passes the rank and its index to
 * itemClickListener. The click is skipped when TeenageAspect.isClickAllowed reports true. The
 * holder numbers rows from its own position and colors the first three numbers.
 */
package com.cyvetec.search.view.adapter

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.rest.model.API.search.SearchRank
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.search.R
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import kotlinx.android.extensions.LayoutContainer

class SearchRankAdapter(private val rankList : List<SearchRank> ) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    var itemClickListener : OnItemClickListener? = null
    /**
     * Every view type uses the same rank row layout and holder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ViewHolderUtils.inflate(viewGroup, R.layout.listitem_hot_search_rank_view)
        return WeekRankViewHolder(view)
    }

    override fun getItemCount(): Int {
        return rankList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is WeekRankViewHolder){
            val rank= rankList[position]
            holder.bind(rank)
            // A new listener is set on each bind so it captures this row's rank and position;
            // itemClickListener is read at click time, so it may be assigned after binding.
            holder.itemView?.setOnClickListener {
                if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
                TrackAspect.onViewClickBefore(it)
                itemClickListener?.onItemClick(rank,position)
                TrackAspect.onViewClickAfter(it)
            }
        }

    }

    class WeekRankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        LayoutContainer {
        override val containerView: View?
            get() = itemView

        private var rank : SearchRank? = null

        fun bind(rank: SearchRank) {
            this.rank = rank
            renderRank()
        }

        fun renderRank() {
            itemView.findViewById<TextView>(R.id.mTvOrder).let {
                // Numbers are one-based: the holder at position 0 shows 1.
                it.text= (this.position + 1).toString()
                it.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                // Only positions 0, 1 and 2 are recolored; this method sets no other color.
                if (this.position < 3){
                    it.setTextColor(UIUtil.getColorById(R.color.color_FF5858))
                }
            }

            // A null rank leaves the title text null.
            itemView.findViewById<TextView>(R.id.mTvTitle).let { it.text = rank?.title }

        }
    }


    interface OnItemClickListener {
        fun onItemClick(rank: SearchRank,position:Int)
    }
}
