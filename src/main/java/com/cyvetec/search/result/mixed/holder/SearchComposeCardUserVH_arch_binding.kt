/*
 * Wires a new SearchComposeCardVHPresent to the user card holder; setHolder precedes init, which
 * reads it.
 */
package com.cyvetec.search.result.mixed.holder

class SearchComposeCardUserVH_arch_binding(holder: SearchComposeCardUserVH) {
    init {
        val presenter = SearchComposeCardVHPresent()
        holder.present = presenter
        holder.addPresenter(presenter)
        presenter.setHolder(holder)
        presenter.init()
    }
}
