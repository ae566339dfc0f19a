/*
 * Creates the row's presenter and registers it with the holder, assigning holder before init so
 * the presenter can find its view.
 */
package com.cyvetec.search.result.label

class SearchResultLabelListVH_arch_binding(searchResultLabelListVH: SearchResultLabelListVH) {

    init {
        val present = SearchResultLabelListVHPresent()
        searchResultLabelListVH.present = present
        searchResultLabelListVH.addPresenter(present)
        present.holder = searchResultLabelListVH
        present.init()
    }
}
