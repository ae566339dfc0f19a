/*
 * Gives the presenter its view by casting holder to SearchComicTipVH, or null when the cast fails.
 */
package com.cyvetec.search.result.mixed.holder

public class SearchComicTipVHPresent_arch_binding(searchcomictipvhpresent: SearchComicTipVHPresent) {
    init {
        searchcomictipvhpresent.view = searchcomictipvhpresent.holder as? SearchComicTipVH
    }
}
