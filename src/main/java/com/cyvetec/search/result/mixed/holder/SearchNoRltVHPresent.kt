/*
 * Presenter for the empty-result row: once its Int data is bound, it passes that value to the view
 * that the binding set from the holder during init.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.search.result.mixed.SearchResultMixedAdapter
import com.cyvetec.search.result.mixed.SearchResultMixedProvider

class SearchNoRltVHPresent: BaseArchHolderPresent<Int, SearchResultMixedAdapter,SearchResultMixedProvider>(),ISearchNoRltVHPresent {

    private var view: ISearchNoRltVH? = null

    fun setView(view:ISearchNoRltVH?) {
        this.view = view
    }

    override fun onDataBound() {
        super.onDataBound()
        // Nothing is forwarded while data is null or before setView has supplied a view.
        data?.let { view?.refreshView(data!!) }
    }

    override fun init() {
        super.init()
        SearchNoRltVHPresent_arch_binding(this)
    }
}
