/*
 * Presenter for the no-result tip row. On each data bind it passes the bound MixedContentBean's
 * noResultTip, which may be null, to the view. init runs the binding that attaches the holder as
 * view, so binding before init shows nothing.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.search.result.MixedContentBean
import com.cyvetec.search.result.mixed.SearchResultMixedAdapter
import com.cyvetec.search.result.mixed.SearchResultMixedProvider

class SearchNoResultTipsVHPresent : BaseArchHolderPresent<MixedContentBean, SearchResultMixedAdapter, SearchResultMixedProvider>(), ISearchNoResultTipsVHPresent {
    private var view :ISearchNoResultTipsVH? = null

    fun setView(view :ISearchNoResultTipsVH?) {
        this.view = view
    }

    override fun onDataBound() {
        super.onDataBound()
        view?.bindNoResultTips(data?.noResultTip)
    }

    override fun init() {
		super.init()
		SearchNoResultTipsVHPresent_arch_binding(this)
	}
}
