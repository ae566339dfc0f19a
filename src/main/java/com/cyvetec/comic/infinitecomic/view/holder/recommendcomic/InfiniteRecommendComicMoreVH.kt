/*
 * ViewHolder for a "more" cell that carries no item data. The constructor resizes the bg view to
 * the height the caller passes to create. A click, gated like the item holders' clicks, calls
 * onMoreClick on the listener set through setClickListener. If no listener has been set, clicks do
 * nothing.
 */
package com.cyvetec.comic.infinitecomic.view.holder.recommendcomic

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.comic.infinitecomic.view.adapter.InfiniteRecommendComicClkListener
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class InfiniteRecommendComicMoreVH(height: Int, v: View) :
    RecyclerView.ViewHolder(v) {
    /**
     * Stays null until setClickListener runs. The holder never clears it on its own.
     */
    private var clickListener: InfiniteRecommendComicClkListener? = null

    init {
        val imageView = itemView.findViewById<View>(R.id.bg)
        // Changes the bg view's existing layout params in place, so the inflated layout must give
        // that view params. The new height takes effect when the view is next laid out.
        imageView.layoutParams.height = height
    }

    init {
        itemView.setOnClickListener { view ->
            if (TeenageAspect.isClickAllowed(view)) return@setOnClickListener
            TrackAspect.onViewClickBefore(view)
            // onMoreClick runs only when UIUtil.isClickIntervalElapsed(300L) returns true. The
            // TrackAspect hooks run either way.
            if (UIUtil.isClickIntervalElapsed(300L)) {
                clickListener?.run {
                    onMoreClick()
                }
            }
            TrackAspect.onViewClickAfter(view)
        }
    }

    fun setClickListener(listener: InfiniteRecommendComicClkListener?) {
        this.clickListener = listener
    }

    companion object {
        private val layoutRes = R.layout.recycle_item_infinite_rec_comic_more
        fun create(parent: ViewGroup, height: Int): InfiniteRecommendComicMoreVH {
            // Inflates the more-cell layout into parent and applies height through the
            // constructor.
            return InfiniteRecommendComicMoreVH(height, ViewHolderUtils.inflate(parent, layoutRes))
        }
    }
}
