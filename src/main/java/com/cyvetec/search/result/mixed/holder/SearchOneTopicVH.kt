/*
 * Shows one topic group in mixed search results: a title row with tags and a horizontal list of
 * comics. Title taps and the list's more entry call loadOneTopic on the presenter, and item taps
 * call onOneTopicClick. The presenter feeds data back through bindOneTopic, bindOneTopicItems and
 * scrollToTopic. Every presenter call goes through the nullable present field, so taps before it
 * is assigned do nothing. A top-level helper inflates the colored tag views.
 */
package com.cyvetec.search.result.mixed.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.BindView
import com.cyvetec.comic.rest.model.API.search.Label
import com.cyvetec.comic.rest.model.API.search.SearchComicBean
import com.cyvetec.comic.rest.model.API.search.SearchOneTopicBean
import com.cyvetec.comic.ui.view.FlowLayout
import com.cyvetec.community.ui.view.EnableGestureRecyclerView
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.library.libraryrecycler.ext.preventParentInterceptHorizontal
import com.cyvetec.library.search.R
import com.cyvetec.library.search.R2
import com.cyvetec.library.ui.view.BorderView
import com.cyvetec.search.utils.SearchUtils
import com.cyvetec.search.view.adapter.SearchHorizontalItemAdapter
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 *
 * SearchOneTopicVH
 * 搜索权威专题VH
 */
class SearchOneTopicVH(parent: ViewGroup, @LayoutRes layoutId: Int) :
    BaseSearchHolder<SearchOneTopicBean>(parent, layoutId), ISearchOneTopicVH {
    /**
     * These views are read in the init block below, so they must already be bound when the
     * superclass constructor finishes.
     */
    @BindView(R2.id.rv_data)
    lateinit var mRvData: EnableGestureRecyclerView
    @BindView(R2.id.ll_title)
    lateinit var mLlTitle: LinearLayout
    @BindView(R2.id.tag_layout)
    lateinit var mTagLayout: FlowLayout
    @BindView(R2.id.tv_title)
    lateinit var mTvTitle: TextView

    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var adapter: SearchHorizontalItemAdapter

    /**
     * Null until assigned. Each callback below reads it at tap time, not at construction.
     */
    var present: ISearchOneTopicVHPresent? = null

    companion object {
        fun create(parent: ViewGroup): SearchOneTopicVH {
            return SearchOneTopicVH(parent, R.layout.holder_search_one_topic_or_comic_video)
        }
    }

    init {
        mLlTitle.setOnClickListener { view ->
            if (TeenageAspect.isClickAllowed(view)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(view)
            present?.loadOneTopic()
            TrackAspect.onViewClickAfter(view)
        }

        // The more entry and the title row lead to the same loadOneTopic action.
        val onClickCallback = object :
            SearchHorizontalItemAdapter.OnClickCallback<SearchComicBean> {
            override fun onMoreClick() {
                present?.loadOneTopic()
            }

            override fun onItemClick(position: Int, item: SearchComicBean) {
                present?.onOneTopicClick(position, item)
            }
        }
        adapter = SearchHorizontalItemAdapter(onClickCallback)
        // The layout manager is kept in a field because scrollToTopic needs it.
        layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        mRvData.setHasFixedSize(true)
        mRvData.layoutManager = layoutManager
        mRvData.adapter = adapter

        SearchUtils.addComicDivider(mRvData)
        RecyclerViewUtils.disableItemAnimations(mRvData)
        mRvData.preventParentInterceptHorizontal()
    }

    override fun bindOneTopic(searchOneTopic: SearchOneTopicBean) {
        // Clears the tags of a topic bound earlier, since holders are reused.
        mTagLayout.removeAllViews()
        searchOneTopic.tags?.let { tags ->
            tags.forEach { tag ->
                mTagLayout.addView(createTagView(itemView.context, mTagLayout, tag))
            }
        }
        mTagLayout.visibility = if (!searchOneTopic.tags.isNullOrEmpty()) View.VISIBLE else View.GONE
        mTvTitle.text = searchOneTopic.title
    }

    override fun bindOneTopicItems(itemList: List<ViewItemData<*>>) {
        // The whole list is replaced, so a full refresh is requested.
        adapter.setItems(itemList)
        adapter.notifyDataSetChanged()
    }

    override fun scrollToTopic(position: Int) {
        // Posted so the scroll runs after the items just set by bindOneTopicItems have been laid
        // out.
        mRvData.post((Runnable {
            RecyclerViewUtils.scrollToPositionSmooth(mRvData, layoutManager, position)
        }))
    }

    override fun init() {
        super.init()
        SearchOneTopicVH_arch_binding(this)
    }
}

/**
 * Inflates one tag view without attaching it, so the caller must add it. Text and background
 * colors come from the label, with resource colors as the fallback.
 */
fun createTagView(context: Context, root: ViewGroup, label: Label): BorderView {
    val view: BorderView =
        LayoutInflater.from(context).inflate(R.layout.item_search_comic_tag, root, false)
            as BorderView
    view.setText(label.title)
    view.setTextColor(UIUtil.parseColorOrDefault(label.titleColor, UIUtil.getColorById(R.color.color_FF442509)))
    var backgroundColor = UIUtil.getColorById(R.color.color_ffe120)
    view.setMBackgroundColor(UIUtil.parseColorOrDefault(label.backgroundColor, backgroundColor))
    return view
}
