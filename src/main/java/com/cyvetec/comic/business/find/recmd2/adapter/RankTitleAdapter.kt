/*
 * Lists title strings, one RankTitleViewHolder per row, and styles the row at selectedPosition as
 * selected. A tap reports the row's title and position to titleActionListener but does not change
 * the selection. The caller must call setSelectedPosition, which redraws every row.
 */
package com.cyvetec.comic.business.find.recmd2.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.business.find.recmd2.IKCardActionListener
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class RankTitleAdapter(
    private val titleActionListener: IKCardActionListener<String>
    ): RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    private var titles: List<String?>? = null
    private var selectedPosition = 0

    /**
     * Does not notify the adapter, so the caller must trigger a refresh after changing titles.
     */
    fun setTitles(titles: List<String?>?) {
        this.titles = titles
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ViewHolderUtils.inflate(parent, R.layout.listitem_comic_video_title_rank_item_view)
        return RankTitleViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (titles == null) 0 else titles!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RankTitleViewHolder) {
            // Entries may be null; a null title reaches the holder, which then leaves the row's
            // text and style unchanged.
            val title = titles?.get(position)
            holder.setTitle(title)

            if (selectedPosition == position){
                holder.updateStyle(true)
            } else {
                holder.updateStyle(false)
            }

            // The listener is set again on each bind and captures this bind's title and position.
            holder.itemView.setOnClickListener {
                if (TeenageAspect.isClickAllowed(it)) {
                    return@setOnClickListener
                }
                TrackAspect.onViewClickBefore(it)
                titleActionListener.onCardAction(title, position)
                TrackAspect.onViewClickAfter(it)
            }

        }
    }

    fun setSelectedPosition(position: Int){
        this.selectedPosition = position
        notifyDataSetChanged()
    }


    /**
     * selectedPosition must be within the titles list. A null list or a null entry gives an empty
     * string.
     */
    fun getSelectedTitle(): String {
        return this.titles?.get(selectedPosition) ?: ""
    }
}
