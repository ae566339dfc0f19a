/*
 * Binds topic search hits into a list, choosing per item between a topic card and a "more comics"
 * footer based on the hit's mType. Title margin, subtitle margin and cover style live in adapter
 * fields that the holders read. The margins are applied once, when a topic holder is created, so
 * they should be set before the list lays out. Cover style is read on every bind. Clicks on either
 * holder look up the hit at click time and pass it, with its position, to the optional listener.
 */
package com.cyvetec.search.view.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.search.SearchItemTopicHit
import com.cyvetec.library.businessbase.listener.OnItemClickListener
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.libraryrecycler.adapter.BaseRecyclerAdapter
import com.cyvetec.library.libraryrecycler.viewholder.BaseRecyclerHolder
import com.cyvetec.library.search.R
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.utils.SearchTrackUtil
import com.cyvetec.search.view.widget.SearchTopicItemView
import com.cyvetec.search.view.widget.SearchVerticalComicMoreView

/**
 *
 * 结果页 对应tab的 结果item Adapter
 */
class SearchTopicItemAdapter : BaseRecyclerAdapter<SearchItemTopicHit>() {

    private var clickListener: OnItemClickListener<SearchItemTopicHit>? = null
    private var titleMarginTop = 0
    private var subtitleMarginBottom = 0

    /**
     * Passed to loadCover on each bind, so a change applies to rows bound afterwards.
     */
    private var coverStyle = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // view type 1 shows the "more comics" view
        return if (viewType == 1) {
            SearchComicVerticalMoreVH(SearchVerticalComicMoreView(parent.context))
        } else ViewHolder(SearchTopicItemView(parent.context), viewType)
    }

    override fun getItemViewType(position: Int): Int {
        // Every item needs a non-null mType; a null item or type throws here during layout. Any
        // type other than 1 gets a topic holder.
        return getItem(position)?.mType ?: throw NullPointerException()
    }

    fun setClickListener(clickListener: OnItemClickListener<SearchItemTopicHit>) {
        this.clickListener = clickListener
    }

    fun setTitleMarginTop(titleMarginTop: Int) {
        this.titleMarginTop = titleMarginTop
    }

    fun setSubtitleMarginBottom(subtitleMarginBottom: Int) {
        this.subtitleMarginBottom = subtitleMarginBottom
    }

    fun setCoverStyle(coverStyle: Int) {
        this.coverStyle = coverStyle
    }

    private inner class ViewHolder(itemView: View, private val viewType: Int) :
        BaseRecyclerHolder(itemView) {
        private val topicView: SearchTopicItemView = itemView as SearchTopicItemView

        init {
            // The hit is fetched by the holder's current position when clicked, not captured at
            // bind time. With no listener set, the click does nothing.
            itemView.setOnClickListener { view ->
                val position = adapterPosition
                val hit = getItem(position)
                if (hit != null) {
                    clickListener?.onItemClick(position, hit)
                }
            }
            // Read only here, so changing the margins later does not restyle holders that already
            // exist.
            topicView.setTitleMarginTop(titleMarginTop)
            topicView.setSubtitleMarginBottom(subtitleMarginBottom)
        }

        override fun onBind(position: Int) {
            val hit = getItem(position)
            if (hit != null) {
                topicView.setTitle(hit.title)

                topicView.setSubtitle(UIUtil.getFormattedString(R.string.search_update_comic, hit.comicsCount))

                // Outer topics that have info show the outer topic view. All other hits show the
                // favourite count, shortened by formatNumberShort, in the bottom-right text.
                if (hit.isOuter && hit.outerTopicInfo != null) {
                    topicView.setOuterTopicView(hit.outerTopicInfo!!)
                } else {
                    topicView.setRightBottomText(UIUtil.getFormattedString(R.string.search_fav_count, UIUtil.formatNumberShort(hit.favCount, true, false)))
                }

                topicView.loadCover(hit.imageUrl, coverStyle)
                topicView.setLeftTopView(hit.labelDetail)

                // Runs on every bind, so a row scrolled back into view reports again.
                reportTopicExposure(hit, position)
            }

        }

        private fun reportTopicExposure(hit: SearchItemTopicHit, position: Int) {
            // Uses the hit id as a string, the topic label and the bound position. The view is
            // then unbound through the search service obtained from ARouter.
            SearchTrackUtil.reportContentClick(topicView, hit, hit.id.toString(), "专题", position)
            ARouter.getInstance().navigation(ISearchService::class.java).unbindSearchView(topicView)
        }
    }


    private inner class SearchComicVerticalMoreVH(itemView: View) :
        BaseRecyclerHolder(itemView) {
        private val comicMoreView: SearchVerticalComicMoreView = itemView as SearchVerticalComicMoreView

        init {
            itemView.setOnClickListener { view ->
                val position = adapterPosition
                val hit = getItem(position)
                if (hit != null) {
                    clickListener?.onItemClick(position, hit)
                }
            }
        }

        override fun onBind(position: Int) {
            val hit = getItem(position)
            if (hit != null) {
                // The footer shows only the hit's comic count; title and cover are not used.
                comicMoreView.setComicNum(hit.comicsCount)
            }
        }
    }
}
