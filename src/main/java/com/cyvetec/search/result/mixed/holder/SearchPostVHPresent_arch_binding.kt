/*
 * Sets the presenter's view to its holder cast to SearchPostVH, or to null for any other holder
 * type.
 */
package com.cyvetec.search.result.mixed.holder

/**
 * 功能描述: {@link SearchPostVHPresent} arch binding
 *
 */
internal class SearchPostVHPresent_arch_binding(searchpostvhpresent: SearchPostVHPresent) {
    init {
        searchpostvhpresent.view = (searchpostvhpresent.holder as? com.cyvetec.search.result.mixed.holder.SearchPostVH)
    }
}
