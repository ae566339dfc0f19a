/*
 * Shows up to three topic entries in a three-column grid inside one search result row. init() runs
 * SearchPointRecTopicVH_arch_binding, which creates the presenter, links it to this holder and
 * initializes it. On each data bind the presenter passes the bean to bindPointRecTopic. That
 * method trims the hit list and hands it to the adapter from a runnable posted to the list view.
 */
package com.cyvetec.search.result.mixed.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import butterknife.BindView
import com.cyvetec.comic.rest.model.API.search.PointRecTopicBean
import com.cyvetec.comic.rest.model.API.search.SearchTopicBean
import com.cyvetec.community.ui.view.EnableGestureRecyclerView
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.library.libraryrecycler.ext.preventParentInterceptHorizontal
import com.cyvetec.library.search.R
import com.cyvetec.library.search.R2
import com.cyvetec.search.view.adapter.SearchTopicAdapter

/**
 * 搜索 - 中控 - Topic标签
 */
public class SearchPointRecTopicVH(
    parent: ViewGroup,
    layoutRes: Int,
) : BaseSearchHolder<PointRecTopicBean>(parent, layoutRes), ISearchPointRecTopicVH {

    /**
     * Created on first access, which happens in the init block when the adapter is set on the
     * list.
     */
    private val mAdapter by lazy {
        SearchTopicAdapter()
    }

    /**
     * Stays null until SearchPointRecTopicVH_arch_binding sets it during init().
     */
    private var present: ISearchPointRecTopicVHPresent? = null

    public fun setPresent(present: ISearchPointRecTopicVHPresent?) {
        this.present = present
    }

    @BindView(R2.id.rv_topic)
    lateinit var mRvTopic: EnableGestureRecyclerView

    /**
     * Needs the butterknife field bound before this block runs, because reading an unset lateinit
     * property throws UninitializedPropertyAccessException.
     */
    init {
        mRvTopic.setHasFixedSize(true)
        RecyclerViewUtils.disableItemAnimations(mRvTopic)
        // Three spans match the three-item cap in buildItems, so a full hit list fills exactly one
        // row.
        mRvTopic.layoutManager = GridLayoutManager(itemView.context, 3)
        mRvTopic.adapter = mAdapter
        mRvTopic.preventParentInterceptHorizontal()
    }

    override fun init() {
        super.init()
        // The binding object is used only for the wiring its constructor performs, so it is not
        // stored.
        SearchPointRecTopicVH_arch_binding(this)
    }

    override fun bindPointRecTopic(data: PointRecTopicBean) {
        // The update runs later from the view's message queue, not inside the bind call. If hit is
        // null the adapter is left alone and still shows the previous items.
        mRvTopic.post {
            data.hit?.let {
                val items = buildItems(it)
                mAdapter.setItems(items)
            }
        }
    }

    // at most three topics, each as view type 1
    private fun buildItems(list: List<SearchTopicBean>): List<ViewItemData<*>> {
        // For example, five hits become the first three, each wrapped with view type 1. Two hits
        // stay as two items.
        return list.take(3).map {
            ViewItemData<SearchTopicBean>(1, it)
        }
    }

    companion object {
        fun create(parent: ViewGroup): SearchPointRecTopicVH {
            return SearchPointRecTopicVH(
                parent,
                R.layout.holder_search_point_rec_topic
            )
        }
    }

}
