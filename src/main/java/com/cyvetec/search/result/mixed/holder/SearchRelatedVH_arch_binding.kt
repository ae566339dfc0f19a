/*
 * Creates the related-topic presenter, links it and the holder both ways and registers it, then
 * calls init, which needs holder already set.
 */
package com.cyvetec.search.result.mixed.holder

/**
 * 功能描述: {@link SearchRelatedVH} arch binding
 *
 */
internal class SearchRelatedVH_arch_binding(searchrelatedvh: SearchRelatedVH) {
    init {
        val present = SearchRelatedVHPresent()
        searchrelatedvh.present = present
        searchrelatedvh.addPresenter(present)
        present.holder = searchrelatedvh
        present.init()
    }
}
