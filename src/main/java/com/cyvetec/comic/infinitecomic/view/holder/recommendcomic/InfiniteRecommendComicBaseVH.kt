/*
 * Abstract RecyclerView holder for one recommended comic item. bind stores the item and listener
 * and then calls the subclass's bindContent. The click handler, set once at construction, reads
 * those fields at click time and passes the current item and adapterPosition to the listener.
 * TrackAspect before and after hooks wrap that call. Until bind runs, currentItem is null and
 * clicks do nothing.
 */
package com.cyvetec.comic.infinitecomic.view.holder.recommendcomic

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.infinitecomic.view.adapter.InfiniteRecommendComicClkListener
import com.cyvetec.comic.rest.model.API.ComicRecommendPolyphyleticItem
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 *  无限推荐item
 */
abstract class InfiniteRecommendComicBaseVH(v: View) : RecyclerView.ViewHolder(v) {
    private var clickListener: InfiniteRecommendComicClkListener? = null
    /**
     * Stays null until bind. The private setter means only bind replaces it, and subclasses read
     * it inside bindContent.
     */
    protected var currentItem: ComicRecommendPolyphyleticItem? = null
        private set

    abstract fun itemHeight(): Int
    abstract fun bindContent()

    init {
        itemView.setOnClickListener { view ->
            if (TeenageAspect.isClickAllowed(view)) return@setOnClickListener
            TrackAspect.onViewClickBefore(view)
            if (UIUtil.isClickIntervalElapsed(300L)) {
                currentItem?.run {
                    // adapterPosition is read at click time. It can be RecyclerView.NO_POSITION
                    // (-1) if the holder is no longer bound to an adapter.
                    clickListener?.onItemClick(this, adapterPosition)
                }
            }
            TrackAspect.onViewClickAfter(view)
        }
    }

    fun bind(data: ComicRecommendPolyphyleticItem,
             clickListener: InfiniteRecommendComicClkListener?) {
        // Both fields are set before bindContent because subclasses read currentItem there.
        this.currentItem = data
        this.clickListener = clickListener
        bindContent()
    }

}
