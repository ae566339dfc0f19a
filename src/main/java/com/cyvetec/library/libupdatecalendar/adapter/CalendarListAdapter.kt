/*
 * Shows a list of Comic items in a RecyclerView with one item layout. Each row shows the topic
 * title and description and loads the vertical cover image with a placeholder and rounded corners.
 * Tapping a row asks ARouter for ITopicDetailDataProvider and opens that topic's detail by id.
 * replaceData and appendData change the backing list and then trigger a full rebind.
 */
package com.cyvetec.library.libupdatecalendar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.librarytopicdetailapi.ITopicDetailDataProvider
import com.cyvetec.comic.rest.model.Comic
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.libupdatecalendar.R

/**
 * mData keeps the reference the caller passed in, so replaceData and appendData also change that
 * caller's list.
 */
class CalendarListAdapter(private val mData: MutableList<Comic>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because getItemViewType is not overridden, so every holder comes from
        // createCalendarViewHolder.
        bindCalendarViewHolder(holder as CalendarListVH, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createCalendarViewHolder(parent, viewType)
    }

    fun createCalendarViewHolder(parent: ViewGroup, viewType: Int): CalendarListVH {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.calendar_item_comic_day_hot, parent, false
        )
        return CalendarListVH(itemView)
    }

    fun bindCalendarViewHolder(holder: CalendarListVH, position: Int){
        holder.bind(mData[position])
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun replaceData(list: List<Comic>){
        // Passing an empty list clears every row.
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }

    fun appendData(list: List<Comic>){
        mData.addAll(list)
        // New items go after the existing ones, but the full change notification rebinds every
        // visible row, not only the added ones.
        notifyDataSetChanged()
    }

    class CalendarListVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.title)
        private val subTitleView: TextView = itemView.findViewById(R.id.subTitle)
        private val rightBottomView: TextView = itemView.findViewById(R.id.rightBottom)
        private val picView: KKSimpleDraweeView = itemView.findViewById(R.id.pic)

        fun bind(data: Comic) {
            // The listener is set again on each bind, replacing the one from the holder's previous
            // item, so a recycled row opens the topic it currently shows.
            itemView.setOnClickListener {
                val provider =
                    ARouter.getInstance().navigation(ITopicDetailDataProvider::class.java)
                // The safe call skips opening when navigation yields null.
                provider?.openTopicDetail(itemView.context, data.topic.id)
            }
            titleView.text = data.topic.title
            subTitleView.text = data.topic.description
            val url = data.topic.vertical_image_url
            KKImageRequestBuilder.create()
                .setPlaceholderResId(R.drawable.ic_common_placeholder_144)
                .setCornersRadius(UIUtil.dipToPx(picView.context, 6f).toFloat())
                .setWidthOption(ImageWidth.FULL_SCREEN)
                .setUriFromString(url)
                .display(picView)

        }

    }

}
