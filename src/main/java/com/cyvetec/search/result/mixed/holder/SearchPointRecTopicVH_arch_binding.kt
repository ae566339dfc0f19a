/*
 * Creates the topic presenter, links it and the holder both ways, then runs its init, which reads
 * the holder already set.
 */
package com.cyvetec.search.result.mixed.holder

class SearchPointRecTopicVH_arch_binding(obj: SearchPointRecTopicVH) {
    init {
        val present = SearchPointRecTopicVHPresent()
        obj.setPresent(present)
        obj.addPresenter(present)
        present.setHolder(obj)
        present.init()
    }
}
