/*
 * Creates a SearchCategoryVHPresent, links it with the holder in both directions and registers it,
 * then calls init only after holder is set.
 */
package com.cyvetec.search.result.mixed.holder

public class SearchCategoryVH_arch_binding(searchcategoryvh: SearchCategoryVH) {
    init {
        val present = SearchCategoryVHPresent()
        searchcategoryvh.present = present
        searchcategoryvh.addPresenter(present)
        
        present.holder = searchcategoryvh
        present.init()
    }
}
