package com.cyvetec.search.view.holder

import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import com.cyvetec.comic.rest.model.API.search.SearchHotLabelResponse
import com.cyvetec.library.arch.rv.BaseArchViewHolder
import com.cyvetec.library.search.R
import com.cyvetec.library.search.R2
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.search.refactor.presenter.SearchHotLabelMoreVHPresent

/**
 * 搜索首页标签模块底部：查看更多
 */
class SearchHotLabelMoreVH(parent: ViewGroup, layoutId: Int) : BaseArchViewHolder<SearchHotLabelResponse>(parent, layoutId),
    ISearchHotLabelModuleVH {

    companion object {
        fun create(parent: ViewGroup): SearchHotLabelMoreVH {
            return SearchHotLabelMoreVH(parent, R.layout.listitem_search_hot_label_more)
        }
    }

    private var present: SearchHotLabelMoreVHPresent? = null

    @BindView(R2.id.tv_more)
    lateinit var mTvMore: KKTextView

    init {
        // Clicks before init assigns the present do nothing.
        itemView.setOnClickListener { present?.refreshMoreLabels() }
    }

    override fun bindHotLabelModule(response: SearchHotLabelResponse) {
        val allLabel = response.allLabel
        // Hidden when allLabel is missing or has no action, even if it carries a title.
        itemView.visibility = if (allLabel?.action == null) View.GONE else View.VISIBLE
        // Set even while hidden, so the text is current if a later bind shows the row.
        mTvMore.text = allLabel?.title ?: ""
    }

    override fun init() {
        super.init()
        val present = SearchHotLabelMoreVHPresent()
        this.present = present
        addPresenter(present)
        present.setHolder(this)
        present.init()
    }
}
