/*
 * Sets the presenter's view to its holder when that holder is a SearchOneComicVideoVH, and clears
 * it otherwise.
 */
package com.cyvetec.search.result.mixed.holder

class SearchOneComicVideoVHPresent_arch_binding(searchonecomicvideovhpresent: SearchOneComicVideoVHPresent) {
    init {
        val hodler = searchonecomicvideovhpresent.holder
        if (hodler is SearchOneComicVideoVH) {
            searchonecomicvideovhpresent.setView(hodler)
        } else {
            searchonecomicvideovhpresent.setView(null)
        }
    }
}
