/*
 * Wires a new SearchComposeCardVHPresent to the normal card holder; setHolder must come before
 * presenter.init, which casts that holder.
 */
package com.cyvetec.search.result.mixed.holder

class SearchComposeCardNormalVH_arch_binding(holder: SearchComposeCardNormalVH) {
    init {
        val presenter = SearchComposeCardVHPresent()
        holder.present = presenter
        holder.addPresenter(presenter)
        presenter.setHolder(holder)
        presenter.init()
    }
}
