/*
 * Links the presenter to its holder's row view when the presenter initialises.
 */
package com.cyvetec.search.result.label

class SearchResultLabelListVHPresent_arch_binding(presenter: SearchResultLabelListVHPresent) {

    init {
        presenter.labelView = presenter.holder as? SearchResultLabelListVH
    }
}
