/*
 * Creates a SearchDiscoveryTabVHPresent, stores it as the holder's present, registers it with
 * addPresenter, links the holder back to it, and finally calls the presenter's init.
 */
package com.cyvetec.search.view.holder

import com.cyvetec.search.refactor.presenter.SearchDiscoveryTabVHPresent

/**
 * Binds a SearchDiscoveryTabVHPresent to the holder.
 */
class SearchDiscoverTabVH_arch_binding constructor(searchdiscovertabvh: SearchDiscoverTabVH) {
    init {
        val __presenter = SearchDiscoveryTabVHPresent()
        searchdiscovertabvh.present = __presenter
        searchdiscovertabvh.addPresenter(__presenter)
        __presenter.setHolder(searchdiscovertabvh)
        __presenter.init()
    }
}
