/*
 * Displays recommendation reasons as tags, with each row's mTVTag text view showing the reason's
 * title. setTags replaces the whole list and redraws every row. Rows have no selection state or
 * click handling, so binding only sets the text.
 */
package com.cyvetec.library.libtopicdetail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.library.libtopicdetail.R
import com.cyvetec.library.libtopicdetail.bean.RecommendReason

class TagAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Owned copy of the tags, so later changes to the list passed in don't appear until setTags is
     * called again.
     */
    private val tags: ArrayList<RecommendReason> = ArrayList<RecommendReason>()

    override fun onCreateViewHolder(
        group: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = createItemViewHolder(group, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createItemViewHolder always returns a TagVH, whatever the view
        // type.
        bindItemViewHolder(holder as TagVH, position)
    }

    override fun getItemCount(): Int = tags.size

    fun setTags(list: List<RecommendReason>) {
        // Clearing before adding makes this a full replacement; an empty list leaves the adapter
        // with no rows.
        tags.clear()
        tags.addAll(list)
        notifyDataSetChanged()
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): TagVH {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.topic_detail_item_tag, parent, false)
        return TagVH(view)
    }

    fun bindItemViewHolder(
        holder: TagVH,
        position: Int
    ) {
        val tag = tags[position]
        holder.bind(tag)
    }


    class TagVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tag: TextView = itemView.findViewById(R.id.mTVTag)

        fun bind(recommendReason: RecommendReason) {
            tag.text = recommendReason.title
        }

    }

}
