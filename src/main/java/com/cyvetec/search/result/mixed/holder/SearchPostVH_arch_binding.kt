/*
 * Creates the post presenter, links it and the holder both ways and registers it, then calls init,
 * which reads holder.
 */
package com.cyvetec.search.result.mixed.holder

/**
 * 功能描述: {@link SearchPostVH} arch binding
 *
 */
internal class SearchPostVH_arch_binding(searchpostvh: SearchPostVH) {
    init {
        val present = SearchPostVHPresent()
        searchpostvh.present = present
        searchpostvh.addPresenter(present)
        present.holder = searchpostvh
        present.init()
    }
}
