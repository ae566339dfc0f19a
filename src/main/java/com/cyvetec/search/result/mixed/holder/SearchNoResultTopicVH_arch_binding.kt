package com.cyvetec.search.result.mixed.holder

/**
 * Creates the [SearchNoResultTopicVHPresent] of a [SearchNoResultTopicVH] and links both.
 **/
class SearchNoResultTopicVH_arch_binding(vh: SearchNoResultTopicVH) {
    init {
        val present = SearchNoResultTopicVHPresent()
        vh.present = present
        // holder must be set before init(), because init() runs the other binding, which reads
        // target.holder.
        vh.addPresenter(present)
        present.holder = vh
        present.init()
    }
}
