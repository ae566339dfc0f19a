/*
 * Shows a list of selectable seasons, with one inflated row per Season. Selection is stored in
 * each Season's isSelect flag. Tapping a row marks only that season as selected, clears all the
 * others, and redraws every row. The redraw gives the selected title a background and a highlight
 * color.
 */
package com.cyvetec.library.libtopicdetail.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.library.libtopicdetail.R
import com.cyvetec.library.libtopicdetail.bean.Season

class SeasonAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val seasons = ArrayList<Season>()

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder  =
        createItemViewHolder(group, viewType)

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        bindItemViewHolder(holder as SeasonVH, position)
    }

    override fun getItemCount(): Int = seasons.size

    /**
     * Copies the elements into the adapter's own list, but the Season objects are shared, so taps
     * change isSelect on the caller's objects.
     */
    fun setSeasons(list: List<Season>) {
        seasons.clear()
        seasons.addAll(list)
        notifyDataSetChanged()
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): SeasonVH {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.topic_detail_item_season, parent, false)
        return SeasonVH(view)
    }

    fun bindItemViewHolder(
        holder: SeasonVH,
        position: Int
    ) {
        val season = seasons[position]
        // The lambda captures position at bind time; since every tap rebinds all rows, the
        // captured index stays current. Example: with three seasons, tapping position 2 sets
        // isSelect to false, false, true.
        holder.bind(season) {
            seasons.forEachIndexed { index, s ->
                s.isSelect = index == position
            }
            notifyDataSetChanged()
        }
    }

    class SeasonVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView = itemView.findViewById(R.id.mTVSeason)

        fun bind(season: Season, select: () -> Unit) {
            title.text = season.title
            if (season.isSelect) {
                title.setBackgroundResource(R.drawable.topic_detail_bg_season)
                title.setTextColor(Color.parseColor("#FFAC00"))
            } else {
                // Resource 0 removes the background, so a recycled row loses the selected style.
                title.setBackgroundResource(0)
                title.setTextColor(Color.parseColor("#999999"))
            }
            title.setOnClickListener {
                select.invoke()
            }
        }
    }

}
