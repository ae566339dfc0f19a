/*
 * Creates a SearchNoResultTipsVHPresent for the holder, links the two both ways, then calls init,
 * which attaches the view.
 */
package com.cyvetec.search.result.mixed.holder

class SearchNoResultTipsVH_arch_binding(viewHolder: SearchNoResultTipsVH) {
	init {
	    //bindPresenter
        val p = SearchNoResultTipsVHPresent()
        viewHolder.present = p
        viewHolder.addPresenter(p)
        p.setHolder(viewHolder)
        p.init()
	}
}
