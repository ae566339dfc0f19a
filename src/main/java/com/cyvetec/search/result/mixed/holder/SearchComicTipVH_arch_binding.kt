/*
 * Creates a SearchComicTipVHPresent, links it with the holder in both directions and registers it.
 * holder is set before init because init's binding reads holder.
 */
package com.cyvetec.search.result.mixed.holder

public class SearchComicTipVH_arch_binding(searchcomictipvh: SearchComicTipVH) {
    init {
        val present = SearchComicTipVHPresent()
        searchcomictipvh.present = present
        searchcomictipvh.addPresenter(present)
        
        present.holder = searchcomictipvh
        present.init()
    }
}
