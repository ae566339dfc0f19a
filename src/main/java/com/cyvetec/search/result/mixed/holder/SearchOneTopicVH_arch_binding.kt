/*
 * Creates a SearchOneTopicVHPresent, links it and the holder both ways, then runs its init.
 */
package com.cyvetec.search.result.mixed.holder

class SearchOneTopicVH_arch_binding(obj: SearchOneTopicVH) {
    init {
        val present = SearchOneTopicVHPresent()
        obj.present = present
        obj.addPresenter(present)
        present.setHolder(obj)
        present.init()
    }
}
