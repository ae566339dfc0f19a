/*
 * Shows a search module for one comic video: a clickable title row with tags above a horizontal
 * list of video items. The presenter drives it by calling bindOneVideo for the header,
 * bindOneVideoItems for the list and scrollToVideo to move the list. Clicks on the title, on the
 * list's more entry and on single items all go back to the presenter. The list, its horizontal
 * layout manager and its adapter are set up once, when the holder is built.
 */
package com.cyvetec.search.result.mixed.holder

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.search.SearchComicVideoBean
import com.cyvetec.comic.rest.model.API.search.SearchOneComicVideoBean
import com.cyvetec.comic.ui.view.FlowLayout
import com.cyvetec.community.ui.view.EnableGestureRecyclerView
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.library.libraryrecycler.ext.preventParentInterceptHorizontal
import com.cyvetec.library.search.R
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.utils.SearchTrackUtil
import com.cyvetec.search.utils.SearchUtils
import com.cyvetec.search.view.adapter.SearchHorizontalItemAdapter

class SearchOneComicVideoVH constructor(parent: ViewGroup, layoutId: Int) : BaseSearchHolder<SearchOneComicVideoBean>(parent, layoutId), ISearchOneComicVideoVH {

    companion object {
        fun create(parent: ViewGroup): SearchOneComicVideoVH {
            return SearchOneComicVideoVH(
                parent,
                R.layout.holder_search_one_topic_or_comic_video
            )
        }
    }

    @BindView(R.id.mLlTitle)
    lateinit var mLlTitle: LinearLayout

    @BindView(R.id.mTvTitle)
    lateinit var mTvTitle: TextView

    @BindView(R.id.mTagLayout)
    lateinit var mTagLayout: FlowLayout

    @BindView(R.id.mRvData)
    lateinit var mRvData: EnableGestureRecyclerView

    /**
     * Nullable, so clicks that arrive while it is null do nothing.
     */
    var present: ISearchOneComicVideoVHPresent? = null

    private lateinit var adapter4: SearchHorizontalItemAdapter

    private lateinit var layoutManager: LinearLayoutManager

    init {
        mLlTitle.setOnClickListener {
            present?.loadOneVideo()
        }
        // Both the title row and the adapter's more entry lead to loadOneVideo.
        val listener = object : SearchHorizontalItemAdapter.OnClickCallback<SearchComicVideoBean> {
            override fun onMoreClick() {
                present?.loadOneVideo()
            }

            override fun onItemClick(
                position: Int,
                item: SearchComicVideoBean
            ) {
                present?.onOneVideoClick(position, item)
            }
        }
        adapter4 = SearchHorizontalItemAdapter(listener)
        // Kept in a field because scrollToVideo passes it to the smooth-scroll helper.
        layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        mRvData.setHasFixedSize(true)
        mRvData.layoutManager = layoutManager
        mRvData.adapter = adapter4
        SearchUtils.addComicDivider(mRvData)
        RecyclerViewUtils.disableItemAnimations(mRvData)
        mRvData.preventParentInterceptHorizontal()
    }

    private fun bindTitle(bean: SearchOneComicVideoBean) {
        // Reports an exposure of the item view under HL_ModuleTitle with the bean title, then lets
        // the service fill the title row from actionType.
        ARouter.getInstance().navigation(ISearchService::class.java).trackExposure(itemView, "HL_ModuleTitle", bean.title)
        val iSearchService = ARouter.getInstance().navigation(ISearchService::class.java)

        iSearchService.fillContentData(
            mLlTitle,
            bean.actionType
        )
        // Attaches element tracking to the title row using the detail and title_detail strings.
        SearchTrackUtil.reportElement(
            mLlTitle,
            ResourcesUtils.getString(R.string.detail),
            ResourcesUtils.getString(R.string.title_detail)
        )
    }

    override fun bindOneVideo(searchOneComicVideo: SearchOneComicVideoBean) {
        // Clears tags from an earlier bind, because the holder is reused.
        mTagLayout.removeAllViews()
        searchOneComicVideo.tags?.forEach {
            mTagLayout.addView(createTagView(itemView.context, mTagLayout, it))
        }
        // isEmpty() != false is true for both a null list and an empty one, so tags = null or []
        // gives GONE, and tags = [a] gives VISIBLE.
        mTagLayout.visibility = if (searchOneComicVideo.tags?.isEmpty() != false) View.GONE else View.VISIBLE
        mTvTitle.text = searchOneComicVideo.title
        bindTitle(searchOneComicVideo)
    }

    override fun bindOneVideoItems(itemList: List<ViewItemData<*>>) {
        // Replaces every item and redraws the whole list without per-item change notices.
        adapter4.setItems(itemList)
        adapter4.notifyDataSetChanged()
    }

    override fun scrollToVideo(position: Int) {
        //scroll to position first
        mRvData.post(object : Runnable {
            override fun run() {
                RecyclerViewUtils.scrollToPositionSmooth(mRvData, layoutManager, position)
            }
        })
    }

    /**
     * Attaches the presenter through the generated binding after the base init.
     */
    override fun init() {
        super.init()
        SearchOneComicVideoVH_arch_binding(this)
    }
}
