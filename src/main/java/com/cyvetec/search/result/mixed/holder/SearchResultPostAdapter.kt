/*
 * Adapter for search-result post items that gets its view holders from the search service found
 * through ARouter and binds each item through that same service. A load-more callback posts a
 * load-more event unless the provider's since value is -1. The keyword used when binding comes
 * from setKeyword, while holder creation reads the keyword and extra info from the data provider.
 * Holders of the BaseKUModelHolder kind span the full row once attached.
 */
package com.cyvetec.search.result.mixed.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.community.consume.feed.model.KUniversalModel
import com.cyvetec.community.consume.feed.uilist.holder.BaseKUModelHolder
import com.cyvetec.library.arch.rv.BaseArchAdapter
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.result.SearchResultActionEvent
import com.cyvetec.search.result.mixed.SearchResultMixedProvider

/**
 * 搜索结果帖子列表adapter
 */
class SearchResultPostAdapter : BaseArchAdapter<SearchResultMixedProvider>() {
    init {
        setLoadMoreCallback(4) {
            // When the provider's since equals -1, no load-more event is posted; a null provider
            // still posts one, because null is not equal to -1.
            if (dataProvider?.since != -1L)
                eventProcessor?.postAction(SearchResultActionEvent.RESULT_LOAD_MORE_POST, null)
        }
    }

    private var exposeHelper: RecyclerViewImpHelper? = null
    private var keyword: String? = null
    /**
     * Passed as the tag argument to every bindResultItem call and never reassigned.
     */
    private val tag: String = ""

    companion object {
    }

    override fun createItemViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder? {
        // Returns null when the router cannot supply ISearchService; a missing provider gives
        // empty keyword and extra-info strings.
        return ARouter.getInstance().navigation(ISearchService::class.java)?.createSearchViewHolder(
            parent,
            i,
            dataProvider?.keyword ?: "",
            dataProvider?.extraInfo ?: ""
        )
    }

    fun setExposeHelper(helper: RecyclerViewImpHelper?) {
        exposeHelper = helper
    }

    fun setKeyword(word: String?) {
        keyword = word
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        // Each item's data must be a KUniversalModel: the cast throws for any other type, and also
        // when getItem returns null.
        val data = getItem(position)?.data as KUniversalModel
        val service = ARouter.getInstance().navigation(ISearchService::class.java)
        // Uses the keyword set through setKeyword, not the provider's keyword used in
        // createItemViewHolder.
        service
                .bindResultItem(
                        holder,
                        position,
                        getItemViewType(position),
                        exposeHelper,
                        data,
                        tag,
                        keyword ?: "",
                        position
                )
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder as? BaseKUModelHolder)?.applyFullSpan()
    }
}
