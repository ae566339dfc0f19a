/*
 * Sets the presenter's view to its holder when the holder is a SearchSixTopicVH, and to null
 * otherwise.
 */
package com.cyvetec.search.result.mixed.holder

class SearchSixTopicsVHPresent_arch_binding(presenter: SearchSixTopicsVHPresent) {
    init {
        val holder = presenter.holder
        presenter.setView(holder as? SearchSixTopicVH)
    }
}
