/*
 * Creates a SearchComicVideosVHPresent, links it with the holder in both directions and registers
 * it. holder is set before init because init's binding reads holder.
 */
package com.cyvetec.search.result.mixed.holder

public class SearchComicVideosVH_arch_binding(searchcomicvideosvh: SearchComicVideosVH) {
    init {
        val present = SearchComicVideosVHPresent()
        searchcomicvideosvh.present = present
        searchcomicvideosvh.addPresenter(present)
        
        present.holder = searchcomicvideosvh
        present.init()
    }
}
