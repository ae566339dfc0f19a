/*
 * Builds the hot-word presenter and links it to the holder in both directions. It calls init()
 * only after both links exist.
 */
package com.cyvetec.search.view.holder

import com.cyvetec.search.refactor.presenter.SearchHotWordModuleVHPresent

class SearchHotWordModuleVH_arch_binding(holder: SearchHotWordModuleVH) {
    init {
        val R = SearchHotWordModuleVHPresent()
        holder.present = R
        holder.addPresenter(R)
        R.setHolder(holder)
        R.init()
    }
}
