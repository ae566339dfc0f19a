/*
 * Lists a topic's comics, with one inflated row per comic. The host pushes the list with
 * setComics, and the last-read id and selected index with their setters. Those two values are read
 * only when a row binds. Each bind reports the row to the tracking service and sets a tap that
 * opens comic detail. It also shows the cover and read marker, title, storyboard count and
 * creation time, with a title color that depends on whether the comic was read.
 */
package com.cyvetec.library.libtopicdetail.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.comic.launch.LaunchComicDetail
import com.cyvetec.comic.rest.model.API.topicnew.Comic
import com.cyvetec.comic.ui.view.BussinessViewHelper
import com.cyvetec.library.businessbase.ui.view.LabelImageView
import com.cyvetec.library.businessbase.util.DateUtil
import com.cyvetec.library.libtopicdetail.R
import com.cyvetec.library.libtopicdetail.util.IServiceUtil

class CatalogueAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val comics = ArrayList<Comic>()
    /**
     * Id of the last-read comic, handed to the read-state binding on every row; -1 until set.
     */
    private var lastReadId = -1L
    /**
     * Sent as the position to the comic detail launch when a row is tapped; 0 until set.
     */
    private var selectedIndex = 0
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        createItemViewHolder(group, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createItemViewHolder returns a CatalogueVH whatever the view
        // type.
        bindItemViewHolder(holder as CatalogueVH, position)
    }

    override fun getItemCount(): Int = comics.size

    fun setComics(list: List<Comic>) {
        comics.clear()
        comics.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * This setter doesn't notify the adapter, so call it before setComics. Otherwise rows already
     * on screen keep the old id until they are rebound.
     */
    fun setLastReadId(lastReadId: Long) {
        this.lastReadId = lastReadId
    }

    /**
     * This also doesn't notify the adapter, so only rows bound after this call use the new index.
     */
    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): CatalogueVH {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.topic_detail_layout_topic_detail_comic_item, parent, false)
        return CatalogueVH(view)
    }

    fun bindItemViewHolder(
        holder: CatalogueVH,
        position: Int
    ) {
        val comic = comics[position]
        holder.bindView(comic, selectedIndex, lastReadId)
    }

    class CatalogueVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var view: View = itemView
            private set
        private val cover: LabelImageView =
            itemView.findViewById(R.id.vCover)
        private val title: TextView =
            itemView.findViewById(R.id.vTitle)
        private val count: TextView =
            itemView.findViewById(R.id.vCount)
        private val updateTime: TextView =
            itemView.findViewById(R.id.vTimeUpdate)
        private val chapterMarker: ImageView =
            itemView.findViewById(R.id.vChapterMarker)

        fun bindView(
            comic: Comic,
            selectedIndex: Int,
            lastReadId: Long
        ) {
            // Called on every bind with the holder's current adapterPosition; skipped entirely
            // when the service is null.
            IServiceUtil.topicDetailTrackService?.trackComicClick(
                itemView,
                comic,
                adapterPosition
            )
            // The listener is replaced on each bind, so a recycled row opens the comic it shows
            // now, using the selectedIndex captured at bind time.
            itemView.setOnClickListener {
                LaunchComicDetail.forComicId(comic.id)
                    .setPosition(selectedIndex)
                    .launch(itemView.context)
            }
            // A new helper is made on each bind; it binds the cover, then the read-state marker
            // against lastReadId.
            BussinessViewHelper().apply {
                bindComicCover(comic, cover)
                bindCurrentComicState(
                    comic,
                    lastReadId,
                    chapterMarker,
                    cover,
                    true
                )
            }
            title.text = comic.title
            count.text = comic.storyboardCnt.toString()
            updateTime.text = DateUtil.formatTime(comic.createdAt)
            // Both branches set a color, so a recycled row never keeps the previous comic's title
            // color.
            if (comic.hasRead) {
                title.setTextColor(Color.parseColor("#999999"))
            } else {
                title.setTextColor(Color.parseColor("#222222"))
            }
        }
    }

}
