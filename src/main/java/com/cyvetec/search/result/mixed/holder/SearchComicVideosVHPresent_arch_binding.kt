/*
 * Gives the presenter its view by casting holder to SearchComicVideosVH, or null when holder is
 * null or of another type.
 */
package com.cyvetec.search.result.mixed.holder

public class SearchComicVideosVHPresent_arch_binding(searchcomicvideosvhpresent: SearchComicVideosVHPresent) {
    init {
        searchcomicvideosvhpresent.view = searchcomicvideosvhpresent.holder as? SearchComicVideosVH
    }
}
