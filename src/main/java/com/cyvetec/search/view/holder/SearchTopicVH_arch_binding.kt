/*
 * Creates a SearchTopicVHPresent, links it with the holder both ways, registers it, then calls its
 * init.
 */
package com.cyvetec.search.view.holder

/**
 * SearchTopicVH绑定presenter
 */
internal class SearchTopicVH_arch_binding(searchtopicvh: SearchTopicVH) {
    init {
        val present = SearchTopicVHPresent()
        searchtopicvh.present = present
        searchtopicvh.addPresenter(present)
        present.holder = searchtopicvh
        present.init()
    }
}
