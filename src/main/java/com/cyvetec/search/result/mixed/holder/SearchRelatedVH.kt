/*
 * Row holder that shows a titled horizontal strip of related-topic items with a count button.
 * Clicks on the count button, on the strip's more entry or on an item are passed to the presenter,
 * which also supplies the topic and items through the bind methods. The presenter is assigned by
 * the generated binding in initPresents. The click lambdas read it only when they fire, which
 * comes after that assignment.
 */
package com.cyvetec.search.result.mixed.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.BindView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.search.SearchItemTopic
import com.cyvetec.comic.rest.model.API.search.SearchItemTopicHit
import com.cyvetec.community.ui.view.EnableGestureRecyclerView
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.library.search.R
import com.cyvetec.library.search.R2
import com.cyvetec.library.ui.view.XTextView
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.utils.SearchUtils
import com.cyvetec.search.view.adapter.SearchHorizontalItemAdapter

/**
 * 功能描述: 相关漫画
 *
 */
class SearchRelatedVH(parent: ViewGroup, layoutId: Int) : BaseSearchHolder<SearchItemTopic>(parent, layoutId),
    ISearchRelatedVH {

    @BindView(R2.id.scroll_layout)
    lateinit var mRvData: EnableGestureRecyclerView
    @BindView(R2.id.tv_title)
    lateinit var mTvTitle: TextView
    @BindView(R2.id.tv_more)
    lateinit var mTvMore: XTextView

    /**
     * Assigned by SearchRelatedVH_arch_binding; because it is lateinit, reading it before
     * initPresents runs throws.
     */
    lateinit var present: ISearchRelatedVHPresent

    private lateinit var adapter7: SearchHorizontalItemAdapter

    init {
        mTvMore.setOnClickListener {
            present.loadRelated()
        }

        // Both the strip's more entry and the count button lead to the same presenter call,
        // loadRelated.
        adapter7 = SearchHorizontalItemAdapter(object : SearchHorizontalItemAdapter.OnClickCallback<SearchItemTopicHit> {
            override fun onMoreClick() {
                present.loadRelated()
            }

            override fun onItemClick(position: Int, item: SearchItemTopicHit) {
                present.onRelatedHitClick(position, item)
            }
        })

        mRvData.setHasFixedSize(true)
        // A horizontal, non-reversed layout; with setHasFixedSize, item changes do not resize the
        // strip itself.
        mRvData.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        mRvData.adapter = adapter7
        SearchUtils.addComicDivider(mRvData)
        RecyclerViewUtils.disableItemAnimations(mRvData)
    }

    /**
     * For a non-null topic this tracks an exposure and fills in the title and count. A null topic
     * makes the row INVISIBLE, so it keeps its layout space instead of collapsing.
     */
    override fun bindRelatedTopic(topic: SearchItemTopic?) {
        topic?.let {
            ARouter.getInstance().navigation(ISearchService::class.java).trackExposure(itemView, "HL_ModuleTitle", topic.nodeName)

            mTvTitle.text = topic.nodeName ?: ""
            // The count button shows the raw total as its text; for example, a total of 25 shows
            // "25".
            mTvMore.text = "${topic.total}"
        }
        if (topic != null) {
            UIUtil.setViewVisibility(itemView, View.VISIBLE)
        } else {
            UIUtil.setViewVisibility(itemView, View.INVISIBLE)
        }
    }

    override fun bindRelatedItems(itemList: List<ViewItemData<*>>) {
        // The whole list is replaced and every item is rebound, with no diffing.
        adapter7.setItems(itemList)
        adapter7.notifyDataSetChanged()
    }

    override fun initPresents() {
        super.initPresents()
        SearchRelatedVH_arch_binding(this)
    }

    companion object {
        fun create(parent: ViewGroup): SearchRelatedVH {
            return SearchRelatedVH(parent, R.layout.holder_search_related)
        }
    }
}
