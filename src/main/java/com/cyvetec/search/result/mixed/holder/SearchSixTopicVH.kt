/*
 * View holder that shows a titled grid of up to six topic hits in three columns. parse() runs
 * SearchSixTopicVH_arch_binding, which creates the SearchSixTopicsVHPresent and wires the two
 * together. The presenter then calls bindSixTopic with the data. Clicks on the title row and on
 * grid items are forwarded to that presenter, so they do nothing until setPresent has run. The
 * init block uses the bound views, so the base class must bind them before this class's init runs.
 */
package com.cyvetec.search.result.mixed.holder

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.search.SearchItemTopic
import com.cyvetec.comic.rest.model.API.search.SearchItemTopicHit
import com.cyvetec.comic.rest.model.API.search.SearchSixTopicBean
import com.cyvetec.community.ui.view.EnableGestureRecyclerView
import com.cyvetec.library.businessbase.listener.OnItemClickListener
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.library.search.R
import com.cyvetec.library.search.R2
import com.cyvetec.library.ui.view.XTextView
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.view.adapter.SearchTopicItemAdapter

class SearchSixTopicVH(parent: ViewGroup, layoutId: Int) : BaseSearchHolder<SearchItemTopic>(parent, layoutId),
    ISearchSixTopicVH {

    @BindView(R2.id.mll_title)
    lateinit var mLlTitle: LinearLayout

    @BindView(R2.id.mTvLeftTitle)
    lateinit var mTvLeftTitle: TextView

    @BindView(R2.id.mTvRightTitle)
    lateinit var mTvRightTitle: XTextView

    @BindView(R2.id.mRvSixTopic)
    lateinit var mRvSixTopic: EnableGestureRecyclerView

    /**
     * Null until the arch binding sets it, and the click handlers use ?. because of this.
     */
    private var present: ISearchSixTopicVHPresent? = null

    /**
     * Lazy, so the init block and bindSixTopic use one adapter instance.
     */
    private val mAdapterLazy = lazy { SearchTopicItemAdapter() }

    init {

        mLlTitle.setOnClickListener { present?.loadSixTopic() }

        getAdapter().apply {
            setTitleMarginTop(UIUtil.dpToPx(6F))
            setClickListener(object : OnItemClickListener<SearchItemTopicHit> {
                override fun onItemClick(position: Int, data: SearchItemTopicHit) {
                    present?.onSixTopicHitClick(position, data)
                }
            })
        }

        RecyclerViewUtils.disableItemAnimations(mRvSixTopic)
        // Three columns; ItemDecoration picks each item's column from position % 3, so both values
        // must change together.
        mRvSixTopic.layoutManager = GridLayoutManager(itemView.context, 3)
        mRvSixTopic.addItemDecoration(ItemDecoration())
        mRvSixTopic.adapter = getAdapter()
    }

    override fun bindSixTopic(sixTopic: SearchSixTopicBean?) {
        if (sixTopic == null) {
            // INVISIBLE rather than GONE, so the holder keeps its layout space while empty.
            UIUtil.setViewVisibility(itemView, View.INVISIBLE)
            return
        }

        UIUtil.setViewVisibility(itemView, View.VISIBLE)

        val nodeName = sixTopic.nodeName
        mTvLeftTitle.text = nodeName ?: ""
        // A total of 0 gives empty text; for example, a total of 12 shows "12".
        mTvRightTitle.text = if (sixTopic.total == 0) "" else "${sixTopic.total}"

        getAdapter().apply {
            // Replaces the items and redraws the whole grid; item animations were turned off in
            // init.
            setItems(sixTopic.hit.filterHits())
            notifyDataSetChanged()
        }

        // Reports exposure on every bind, with the node name as the module title, or an empty
        // string when there is none.
        ARouter
            .getInstance()
            .navigation(ISearchService::class.java)
            .trackExposure(itemView, "HL_ModuleTitle", nodeName ?: "")
    }

    // Keeps at most the first six hits.
    private fun List<SearchItemTopicHit>?.filterHits(): List<SearchItemTopicHit> {
        if (this == null)
            return emptyList()

        // Copies into a new ArrayList, so the adapter does not hold a subList view of the source;
        // for example, 9 hits give the first 6 and 4 hits give all 4.
        val size = Utility.size(this)
        val items: MutableList<SearchItemTopicHit> = ArrayList()
        val realSize = if (size > 6) 6 else size
        if (size > realSize) {
            items.addAll(subList(0, realSize))
        } else {
            items.addAll(this)
        }

        return items
    }

    private fun getAdapter(): SearchTopicItemAdapter {
        return mAdapterLazy.value
    }

    fun setPresent(present: ISearchSixTopicVHPresent?) {
        this.present = present
    }

    fun getPresent(): ISearchSixTopicVHPresent? {
        return present
    }

    override fun parse() {
        super.parse()
        // Must follow super.parse(); this creates and attaches the presenter.
        SearchSixTopicVH_arch_binding(this)
    }

    companion object {
        fun create(parent: ViewGroup) = SearchSixTopicVH(parent, R.layout.holder_search_six_topic)
    }

    private class ItemDecoration : RecyclerView.ItemDecoration() {

        /**
         * Pixel sizes are computed on first use, from 16, 12 and 8 dp.
         */
        private val topDpLazy = lazy { UIUtil.dpToPx(16F) }
        private val sideDpLazy = lazy { UIUtil.dpToPx(12F) }
        private val middleDpLazy = lazy { UIUtil.dpToPx(8F) }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            val position = parent.getChildAdapterPosition(view)
            // Left column: 12dp on the left; right column: 12dp on the right; middle column: 8dp
            // on each side. For example, position 4 has 4 % 3 = 1, so it falls in the middle
            // column.
            when (position % 3) {
                0 -> {
                    outRect.left = getSideDp()
                    outRect.right = 0
                }
                2 -> {
                    outRect.left = 0
                    outRect.right = getSideDp()
                }
                else -> {
                    outRect.left = getMiddleDp()
                    outRect.right = getMiddleDp()
                }
            }

            // Only the first row (positions 0 to 2) has no top gap; every later row is 16dp below
            // the one above.
            outRect.top = if (position < 3) 0 else getTopDp()
            outRect.bottom = 0
        }

        private fun getTopDp() = topDpLazy.value

        private fun getSideDp() = sideDpLazy.value

        private fun getMiddleDp() = middleDpLazy.value

    }
}
