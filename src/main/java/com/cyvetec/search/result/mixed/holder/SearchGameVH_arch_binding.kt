/*
 * Attaches a new SearchGameVHPresent to the holder, setting the holder before init so gameHolder
 * resolves.
 */
package com.cyvetec.search.result.mixed.holder

class SearchGameVH_arch_binding(holder: SearchGameVH) {
    init {
        val presenter = SearchGameVHPresent()
        holder.present = presenter
        holder.addPresenter(presenter)
        presenter.setHolder(holder)
        presenter.init()
    }
}
