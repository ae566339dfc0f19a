/*
 * Creates a presenter for the holder, links the two both ways and registers it, then calls init
 * once holder is set.
 */
package com.cyvetec.search.result.mixed.holder

class SearchOneComicVideoVH_arch_binding(searchonecomicvideovh: SearchOneComicVideoVH) {
    init {
        val present = SearchOneComicVideoVHPresent()
        searchonecomicvideovh.present = present
        searchonecomicvideovh.addPresenter(present)
        present.holder = searchonecomicvideovh
        present.init()
    }
}
