/*
 * Sets the presenter's view to its holder cast to SearchRelatedVH, or to null when the holder is
 * another type.
 */
package com.cyvetec.search.result.mixed.holder

/**
 * 功能描述: {@link SearchRelatedVHPresent} arch binding
 *
 */
internal class SearchRelatedVHPresent_arch_binding(searchrelatedvhpresent: SearchRelatedVHPresent) {
    init {
        searchrelatedvhpresent.view = (searchrelatedvhpresent.holder as? com.cyvetec.search.result.mixed.holder.SearchRelatedVH)
    }
}
