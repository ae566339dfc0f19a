/*
 * Wires a new SearchDiscoveryVHPresent to a SearchDiscoveryVH in both directions, registers it
 * with the holder, then initialises it.
 */
package com.cyvetec.search.view.holder

import com.cyvetec.search.refactor.presenter.SearchDiscoveryVHPresent

class SearchDiscoveryVH_arch_binding {
    constructor(holder: SearchDiscoveryVH) {
        val present = SearchDiscoveryVHPresent()
        holder.present = present
        holder.addPresenter(present)
        present.setHolder(holder)
        present.init()
    }
}
