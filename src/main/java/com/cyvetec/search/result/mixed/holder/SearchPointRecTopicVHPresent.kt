/*
 * Presenter for the topic row. Its binding class takes the holder as its view. After each data
 * bind it forwards the row bean's pointRecTopic to that view.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.search.result.MixedContentBean
import com.cyvetec.search.result.mixed.SearchResultMixedAdapter
import com.cyvetec.search.result.mixed.SearchResultMixedProvider

/**
 * 搜索 - 中控 - Topic标签
 */
public class SearchPointRecTopicVHPresent :
    BaseArchHolderPresent<MixedContentBean, SearchResultMixedAdapter, SearchResultMixedProvider>(),
    ISearchPointRecTopicVHPresent {

    /**
     * Null when the holder is not a SearchPointRecTopicVH, since the binding uses a safe cast.
     */
    private var view: ISearchPointRecTopicVH? = null

    fun setView(view: ISearchPointRecTopicVH?) {
        this.view = view
    }

    override fun init() {
        super.init()
        SearchPointRecTopicVHPresent_arch_binding(this)
    }

    override fun onDataBound() {
        super.onDataBound()
        // When data or pointRecTopic is null nothing is sent, so the view keeps whatever it showed
        // before.
        data?.pointRecTopic?.let {
            view?.bindPointRecTopic(it)
        }
    }
}
