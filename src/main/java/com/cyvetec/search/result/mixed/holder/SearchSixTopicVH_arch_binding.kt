package com.cyvetec.search.result.mixed.holder

/**
 * Creates the presenter, links holder and presenter both ways, registers it, then calls init.
 */
class SearchSixTopicVH_arch_binding(holder: SearchSixTopicVH) {
    init {
        val present = SearchSixTopicsVHPresent()
        holder.setPresent(present)
        holder.addPresenter(present)
        present.setHolder(holder)
        present.init()
    }
}
