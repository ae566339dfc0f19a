/*
 * Sets the presenter's view to its holder if that holder is a SearchIPTopicVH, otherwise to null.
 */
package com.cyvetec.search.result.mixed.holder

class SearchIPTopicVHPresent_arch_binding(p: SearchIPTopicVHPresent) {
	init {
		val presenter = p
		val view = (presenter.holder  as? SearchIPTopicVH)
		presenter.setView(view)
	}
}
