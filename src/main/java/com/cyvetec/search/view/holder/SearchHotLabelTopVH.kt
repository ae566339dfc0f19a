package com.cyvetec.search.view.holder

import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import com.cyvetec.comic.rest.model.API.search.SearchHotLabelResponse
import com.cyvetec.library.arch.rv.BaseArchViewHolder
import com.cyvetec.library.search.R
import com.cyvetec.library.search.R2
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.search.refactor.presenter.SearchHotLabelTopVHPresent

/**
 * 搜索首页标签模块头部：标题、日榜与新榜入口
 */
class SearchHotLabelTopVH(parent: ViewGroup, layoutId: Int) : BaseArchViewHolder<SearchHotLabelResponse>(parent, layoutId),
    ISearchHotLabelModuleVH {

    companion object {
        fun create(parent: ViewGroup): SearchHotLabelTopVH {
            return SearchHotLabelTopVH(parent, R.layout.listitem_search_hot_label_top)
        }
    }

    private var present: SearchHotLabelTopVHPresent? = null

    @BindView(R2.id.tv_title)
    lateinit var mTvTitle: KKTextView

    @BindView(R2.id.btn_daily_top_entrance)
    lateinit var mBtnDailyTopEntrance: View

    @BindView(R2.id.btn_new_top_entrance)
    lateinit var mBtnNewTopEntrance: View

    init {
        // The daily entrance refreshes the top labels, and the new entrance loads more. Both do
        // nothing before init assigns the present.
        mBtnDailyTopEntrance.setOnClickListener { present?.refreshTopLabels() }
        mBtnNewTopEntrance.setOnClickListener { present?.loadMoreTopLabels() }
    }

    override fun bindHotLabelModule(response: SearchHotLabelResponse) {
        mTvTitle.text = response.title ?: ""
        // Each entrance is shown only when its entry has an action.
        mBtnDailyTopEntrance.visibility = if (response.dailyTop?.action == null) View.GONE else View.VISIBLE
        mBtnNewTopEntrance.visibility = if (response.newTop?.action == null) View.GONE else View.VISIBLE
    }

    override fun init() {
        super.init()
        val present = SearchHotLabelTopVHPresent()
        this.present = present
        addPresenter(present)
        present.setHolder(this)
        present.init()
    }
}
