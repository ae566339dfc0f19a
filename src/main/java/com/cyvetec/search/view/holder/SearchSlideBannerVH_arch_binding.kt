/*
 * Creates a SearchSlideBannerVHPresent, stores it in the holder, registers it with addPresenter,
 * points it back at the holder, then initialises it.
 */
package com.cyvetec.search.view.holder

import com.cyvetec.search.refactor.presenter.SearchSlideBannerVHPresent

/**
 * SearchSlideBannerVH绑定presenter
 */
internal class SearchSlideBannerVH_arch_binding(searchslidebannervh: SearchSlideBannerVH) {
    init {
        val present = SearchSlideBannerVHPresent()
        searchslidebannervh.present = present
        searchslidebannervh.addPresenter(present)
        present.holder = searchslidebannervh
        present.init()
    }
}
