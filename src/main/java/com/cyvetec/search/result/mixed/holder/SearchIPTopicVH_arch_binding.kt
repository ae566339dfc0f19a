/*
 * Creates a SearchIPTopicVHPresent for the holder, links the two both ways, then calls init, which
 * attaches the view.
 */
package com.cyvetec.search.result.mixed.holder

class SearchIPTopicVH_arch_binding(viewHolder: SearchIPTopicVH) {
	init {
	    //bindPresenter
        val p = SearchIPTopicVHPresent()
        viewHolder.present = p
        viewHolder.addPresenter(p)
        p.setHolder(viewHolder)
        p.init()
	}
}
