/*
 * Hands the presenter its view by casting holder to SearchCategoryVH, or null when the cast fails.
 */
package com.cyvetec.search.result.mixed.holder

public class SearchCategoryVHPresent_arch_binding(searchcategoryvhpresent: SearchCategoryVHPresent) {
    init {
        searchcategoryvhpresent.setView(searchcategoryvhpresent.holder as? SearchCategoryVH)
    }
}
