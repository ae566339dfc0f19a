/*
 * Shows a titled horizontal strip of comic video items in mixed search results. A count label and
 * the strip's more callback both ask the presenter to load the full list. The presenter calls
 * bindVideoList for the title and count, and bindVideoItems for the strip's rows. A tap on an item
 * goes to onComicVideoClick with its position. bindPresent wires in a SearchComicVideosVHPresent
 * through SearchComicVideosVH_arch_binding. Until then present is null, so earlier clicks do
 * nothing.
 */
package com.cyvetec.search.result.mixed.holder

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.search.SearchComicVideoListBean
import com.cyvetec.comic.rest.model.API.search.SearchRelativeComicVideoBean
import com.cyvetec.community.ui.view.EnableGestureRecyclerView
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.library.libraryrecycler.ext.preventParentInterceptHorizontal
import com.cyvetec.library.search.R
import com.cyvetec.library.ui.view.XTextView
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.utils.SearchUtils
import com.cyvetec.search.view.adapter.SearchHorizontalItemAdapter

class SearchComicVideosVH(parent: ViewGroup, layoutId: Int) :
    BaseSearchHolder<SearchComicVideoListBean>(parent, layoutId), ISearchComicVideosVH {

    var present: ISearchComicVideosVHPresent? = null

    /**
     * The init block below reads mTvMore and mRvData, so these views must already be bound when it
     * runs.
     */
    @BindView(R.id.mTvTitle)
    lateinit var mTvTitle: TextView

    @BindView(R.id.mTvMore)
    lateinit var mTvMore: XTextView

    @BindView(R.id.mRvData)
    lateinit var mRvData: EnableGestureRecyclerView

    private val videoItemAdapter: SearchHorizontalItemAdapter

    init {
        mTvMore.setOnClickListener {
            present?.loadComicVideos()
        }

        val callback = object : SearchHorizontalItemAdapter.OnClickCallback<SearchRelativeComicVideoBean> {
            override fun onMoreClick() {
                present?.loadComicVideos()
            }

            override fun onItemClick(position: Int, item: SearchRelativeComicVideoBean) {
                present?.onComicVideoClick(position, item)
            }
        }

        videoItemAdapter = SearchHorizontalItemAdapter(callback)

        // preventParentInterceptHorizontal keeps horizontal swipes inside this strip instead of
        // handing them to the enclosing list.
        mRvData.setHasFixedSize(true)
        mRvData.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        mRvData.adapter = videoItemAdapter
        SearchUtils.addComicDivider(mRvData)
        RecyclerViewUtils.disableItemAnimations(mRvData)
        mRvData.preventParentInterceptHorizontal()
    }

    override fun bindVideoList(comicVideos: SearchComicVideoListBean) {
        mTvTitle.text = comicVideos.nodeName ?: ""
        // The count label shows the total, not a fixed word; for example, a total of 37 shows
        // "37".
        mTvMore.text = comicVideos.total.toString()

        trackExposure(comicVideos)
    }


    /**
     * Reports exposure under the name HL_ModuleTitle with nodeName, through the ISearchService
     * found through ARouter, once for each bindVideoList call.
     */
    private fun trackExposure(bean: SearchComicVideoListBean) {
        ARouter.getInstance().navigation(ISearchService::class.java).trackExposure(
            itemView,
            "HL_ModuleTitle",
            bean.nodeName
        )
    }


    /**
     * Replaces the whole list and redraws every row, because notifyDataSetChanged carries no
     * per-item change information.
     */
    override fun bindVideoItems(itemList: List<ViewItemData<*>>) {
        videoItemAdapter.setItems(itemList)
        videoItemAdapter.notifyDataSetChanged()
    }

    override fun bindPresent() {
        super.bindPresent()
        SearchComicVideosVH_arch_binding(this)
    }

    companion object {
        fun create(parent: ViewGroup): SearchComicVideosVH {
            return SearchComicVideosVH(parent, R.layout.holder_search_related)
        }
    }
}
