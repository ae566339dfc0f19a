/*
 * Builds the rank presenter and assigns the lateinit present before calling the presenter's
 * init().
 */
package com.cyvetec.search.view.holder

import com.cyvetec.search.refactor.presenter.SearchRankVHPresent

class SearchRankVH_arch_binding(holder: SearchRankVH) {
    init {
        val R = SearchRankVHPresent()
        holder.present = R
        holder.addPresenter(R)
        R.setHolder(holder)
        R.init()
    }
}
