/*
 * Sets the presenter's view to its holder when that holder is a SearchOneTopicVH, and to null
 * otherwise.
 */
package com.cyvetec.search.result.mixed.holder

class SearchOneTopicVHPresent_arch_binding(searchonetopicvhpresent: SearchOneTopicVHPresent) {
    init {
        val hodler = searchonetopicvhpresent.holder
        if (hodler is SearchOneTopicVH) {
            searchonetopicvhpresent.setView(hodler)
        } else {
            searchonetopicvhpresent.setView(null)
        }
    }
}
