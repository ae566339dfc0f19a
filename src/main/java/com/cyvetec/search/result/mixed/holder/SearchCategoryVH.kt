/*
 * Renders a topic category block in mixed search results: a title row with the node name and
 * total, and a three-column grid of at most six hit tiles. bindCategory hides the item when there
 * is no category. Otherwise it fills the titles, trims the hits through limitHits, refreshes the
 * adapter and reports an exposure for the title. Taps on the title row go to the presenter's
 * loadCategories, and taps on tiles go to onCategoryHitClick. SearchCategoryVH_arch_binding
 * supplies that presenter during initPresents.
 */
package com.cyvetec.search.result.mixed.holder

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.search.SearchItemTopic
import com.cyvetec.comic.rest.model.API.search.SearchItemTopicHit
import com.cyvetec.library.businessbase.listener.OnItemClickListener
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.library.search.R
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.view.adapter.SearchTopicItemAdapter

class SearchCategoryVH(
    parent: ViewGroup,
    layoutId: Int,
    private val type: Int
) : BaseSearchHolder<SearchItemTopic>(parent, layoutId), ISearchCategoryVH {

    /**
     * Set through SearchCategoryVH_arch_binding in initPresents; both click paths read it, so it
     * must be set before any tap.
     */
    lateinit var present: ISearchCategoryVHPresent

    private val leftTitle: TextView = itemView.findViewById(R.id.left_title)
    private val rightTitle: TextView = itemView.findViewById(R.id.right_title)
    private val relatedRecycler: RecyclerView = itemView.findViewById(R.id.search_related_recycler)
    private val mAdapter: SearchTopicItemAdapter by lazy { SearchTopicItemAdapter() }

    init {
        itemView.findViewById<LinearLayout>(R.id.mLayoutTitle).setOnClickListener {
            present.loadCategories()
        }

        mAdapter.setTitleMarginTop(UIUtil.dpToPx(6f))
        mAdapter.setClickListener(object : OnItemClickListener<SearchItemTopicHit> {
            override fun onItemClick(position: Int, item: SearchItemTopicHit) {
                present.onCategoryHitClick(position, item)
            }
        })

        RecyclerViewUtils.disableItemAnimations(relatedRecycler)
        // Three columns; ItemDecoration's position % 3 spacing relies on this span count.
        relatedRecycler.layoutManager = GridLayoutManager(itemView.context, 3, GridLayoutManager.VERTICAL, false)
        relatedRecycler.addItemDecoration(ItemDecoration())
        relatedRecycler.adapter = mAdapter
    }

    override fun bindCategory(categoryBean: SearchItemTopic?) {
        if (categoryBean == null) {
            // INVISIBLE rather than GONE keeps the item's space in the list while showing nothing.
            UIUtil.setViewVisibility(itemView, View.INVISIBLE)
            return
        }

        UIUtil.setViewVisibility(itemView, View.VISIBLE)
        leftTitle.text = categoryBean.nodeName ?: ""
        // A total of 0 leaves the count blank instead of showing 0.
        rightTitle.text = if (categoryBean.total == 0) "" else categoryBean.total.toString()
        // limitHits always returns a new list, so the adapter gets its own list rather than the
        // bean's hit list.
        mAdapter.items = limitHits(categoryBean.hit)
        mAdapter.notifyDataSetChanged()
        // An exposure is reported on every bind, tagged HL_ModuleTitle with the node name, or an
        // empty string when the name is null.
        ARouter.getInstance().navigation(ISearchService::class.java).run {
            trackExposure(itemView, "HL_ModuleTitle", categoryBean.nodeName ?: "")
        }
    }

    /**
     * Caps the tile count. More than 6 hits gives the first 6, and 4 or 5 hits give the first 3.
     * Exactly 1 to 3 or exactly 6 gives all of them, and a count of zero gives an empty list. For
     * example, 5 hits show 3 tiles, which is one row.
     */
    private fun limitHits(hit: MutableList<SearchItemTopicHit>?): MutableList<SearchItemTopicHit> {
        val count = Utility.getSize(hit)
        val list = ArrayList<SearchItemTopicHit>()
        when {
            count > 6 -> {
                list.addAll(hit!!.subList(0, 6))
            }
            4 <= count && 5 >= count -> {
                list.addAll(hit!!.subList(0, 3))
            }
            count > 0 -> {
                list.addAll(hit!!)
            }
        }
        return list
    }

    override fun initPresents() {
        super.initPresents()
        SearchCategoryVH_arch_binding(this)
    }

    /**
     * Spaces the grid by column. The left column gets the side margin on its left, the right
     * column gets it on its right, and the middle column gets the middle gap on both sides. Every
     * row after the first gets a top gap.
     */
    private class ItemDecoration : RecyclerView.ItemDecoration() {

        /**
         * Lazy, so each dp conversion runs on its first use inside getItemOffsets.
         */
        private val mTopDp by lazy {
            UIUtil.dpToPx( 16.0f)
        }

        private val mSideDp by lazy {
            UIUtil.dpToPx( 12.0f)
        }

        private val mMiddleDp by lazy {
            UIUtil.dpToPx( 8.0f)
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            // Example: position 4 gives 1, the middle column, with 8dp on each side. Position 5
            // gives 2, the right column, with 12dp on the right and a 16dp top gap because it is
            // past the first row.
            val itemType = position % 3
            when (itemType) {
                0 -> {
                    outRect.left = mSideDp
                    outRect.right = 0
                }
                2 -> {
                    outRect.left = 0
                    outRect.right = mSideDp
                }
                else -> {
                    outRect.left = mMiddleDp
                    outRect.right = mMiddleDp
                }
            }
            outRect.top = if (position < 3) 0 else mTopDp
            outRect.bottom = 0
        }
    }

    companion object {
        fun create(parent: ViewGroup, type: Int): SearchCategoryVH {
            return SearchCategoryVH(parent, R.layout.holder_search_topic, type)
        }
    }
}
