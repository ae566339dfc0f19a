/*
 * Sets the presenter's view to its holder when that holder is a SearchPointRecTopicVH.
 */
package com.cyvetec.search.result.mixed.holder

class SearchPointRecTopicVHPresent_arch_binding(obj: SearchPointRecTopicVHPresent) {
    init {
        val holder = obj.holder
        obj.setView(holder as? SearchPointRecTopicVH)
    }
}
