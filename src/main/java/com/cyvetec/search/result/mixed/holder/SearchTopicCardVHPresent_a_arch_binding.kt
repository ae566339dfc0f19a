/*
 * Sets the presenter's view only when the holder is a SearchTopicCardVH_a, and to null otherwise.
 */
package com.cyvetec.search.result.mixed.holder

class SearchTopicCardVHPresent_a_arch_binding(presenter: SearchTopicCardVHPresent_a) {
    init {
        val holder = presenter.holder
        presenter.setView(holder as? SearchTopicCardVH_a)
    }
}
