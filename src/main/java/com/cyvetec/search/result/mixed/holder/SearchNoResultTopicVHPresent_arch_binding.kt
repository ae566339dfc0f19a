package com.cyvetec.search.result.mixed.holder

/**
 * Hands the bound [SearchNoResultTopicVH] to [SearchNoResultTopicVHPresent] as its view.
 **/
class SearchNoResultTopicVHPresent_arch_binding(target: SearchNoResultTopicVHPresent) {

    init {
        var holder: ISearchNoResultTopicVH?
        holder = target.holder as? SearchNoResultTopicVH
        target.setView(holder)
    }

}
