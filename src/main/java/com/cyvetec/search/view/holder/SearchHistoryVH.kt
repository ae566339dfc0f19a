/*
 * Shows the search history as a horizontal list inside one row holder and turns taps on entries
 * into search actions. Construction styles the title and wires the clear button, and init()
 * attaches a presenter through SearchHistoryVH_arch_binding. bindHistory then builds an adapter
 * for the given list and hands it the shared item listener. A tapped entry is written back to
 * SearchCache and reported to SearchTracker, then either passed to the presenter or posted as a
 * SearchKeyChangedEvent. The clear button also goes through the presenter.
 */
package com.cyvetec.search.view.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.event.SearchKeyChangedEvent
import com.cyvetec.community.ui.view.EnableGestureRecyclerView
import com.cyvetec.library.arch.rv.BaseArchViewHolder
import com.cyvetec.library.search.R
import com.cyvetec.library.search.R2
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.abtest.SearchAbTest
import com.cyvetec.search.refactor.event.SearchEvent
import com.cyvetec.search.refactor.presenter.ISearchHistoryVHPresent
import com.cyvetec.search.refactor.tacker.SearchTracker
import com.cyvetec.search.utils.BuildConfigServiceUtil
import com.cyvetec.search.view.adapter.SearchHistoryAdapter
import com.cyvetec.storage.db.sqlite.SearchCache
import com.cyvetec.storage.db.sqlite.model.SearchHistoryInfoModel

import kotlinx.android.extensions.LayoutContainer

class SearchHistoryVH(parent: ViewGroup, viewType: Int) : BaseArchViewHolder<List<SearchHistoryInfoModel>>(parent, viewType), ISearchHistoryVH, LayoutContainer {
    private var adapter: SearchHistoryAdapter? = null

    /**
     * Assigned only by SearchHistoryVH_arch_binding during init(); because it is lateinit, reading
     * it before that throws.
     */
    lateinit var present: ISearchHistoryVHPresent

    @BindView(R2.id.delete_btn)
    lateinit var deleteBtn: ImageView

    @BindView(R2.id.history_list_view)
    lateinit var historyListView: EnableGestureRecyclerView

    init {
        initViews()
    }

    override fun bindHistory(data: List<SearchHistoryInfoModel>) {
        // A new adapter is built on every bind, replacing the previous one along with its layout
        // manager.
        adapter = SearchHistoryAdapter()
        adapter?.itemClickListener = itemClickListener
        val context = itemView.context
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        historyListView.layoutManager = layoutManager
        historyListView.adapter = adapter
        adapter?.updateHistory(data)
        initSearchService()
    }

    private fun initViews() {
        itemView.findViewById<TextView>(R.id.mTvTitle).apply {
            paint.isFakeBoldText = true
        }
        // deleteBtn is lateinit and must already be bound when this runs; the listener reads
        // present only when clicked.
        deleteBtn.setOnClickListener {
            present.clearHistory()
        }
        // 埋点
        if (BuildConfigServiceUtil.isEnabled()) {
            BuildConfigServiceUtil.searchAbroadTrackService?.bindClickData(deleteBtn)
        }
    }

    /**
     * Kotlin runs initializers in declaration order, so this is set after initViews has run; only
     * bindHistory reads it.
     */
    private val itemClickListener = OnHistoryItemClickListener { data, position ->
        data?.let { model ->
            SearchCache.updateHistoryDB(model.searchName, model.topicId)
            SearchEvent(2, model.searchName).post()
            // The position is zero-based, so the first entry is reported as 1.
            SearchTracker.trackLevelClick(
                tabModuleType = "搜索历史",
                buttonName = null,
                tabModuleInsidePos = position + 1,
                tabModuleInsidePosName = model.searchName
            )
            // For example, topicId 5 with P1 off goes to the presenter, while topicId 0, or any
            // topicId with P1 on, posts a keyword change.
            if (model.topicId > 0 && !SearchAbTest.isSearchP1Enabled()) {  // 历史记录带话题时交给 present 处理
                present.deleteHistory(itemView.context, model.topicId)
            } else {
                SearchKeyChangedEvent
                    .create()
                    .setKeyword(model.searchName)
                    .setType(2)
                    .setFromUser(true)
                    .post()
            }
        }
    }

    private fun initSearchService() {
        val service = ARouter.getInstance().navigation(ISearchService::class.java)
        service.loadCover(deleteBtn)
    }

    override val containerView: View? get() {
        return itemView
    }

    override fun init() {
        super.init()
        SearchHistoryVH_arch_binding(this)
    }
}
