/*
 * Sets view to the holder when the holder is a SearchTopicVH, otherwise to null.
 */
package com.cyvetec.search.view.holder

/**
 * SearchTopicVHPresent绑定view
 */
internal class SearchTopicVHPresent_arch_binding(searchtopicvhpresent: SearchTopicVHPresent) {
    init {
        val view = searchtopicvhpresent.holder
        searchtopicvhpresent.view = view as? SearchTopicVH
    }
}
