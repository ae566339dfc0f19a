/*
 * Creates a SearchHistoryVHPresent, stores and registers it on the holder, links it back, then
 * initializes it.
 */
package com.cyvetec.search.view.holder

import com.cyvetec.search.refactor.presenter.SearchHistoryVHPresent

class SearchHistoryVH_arch_binding {
    constructor(holder: SearchHistoryVH){
        val present = SearchHistoryVHPresent()
        holder.present = present
        holder.addPresenter(present)
        present.setHolder(holder)
        present.init()
    }
}
