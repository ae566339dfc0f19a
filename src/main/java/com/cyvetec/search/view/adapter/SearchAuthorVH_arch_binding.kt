/*
 * Creates the holder's presenter, registers it in both directions, and only then initialises it,
 * so init can see the holder.
 */
package com.cyvetec.search.view.adapter

class SearchAuthorVH_arch_binding(h: SearchAuthorVH) {
    init {
        val present = SearchAuthorVHPresent()
        h.present = present
        h.addPresenter(present)
        present.setHolder(h)

        present.init()
    }
}
