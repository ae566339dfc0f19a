/*
 * Gives the presenter its holder as view when the holder is a SearchNoResultTipsVH, otherwise
 * null.
 */
package com.cyvetec.search.result.mixed.holder

class SearchNoResultTipsVHPresent_arch_binding(p: SearchNoResultTipsVHPresent) {
	init {
		val presenter = p
		val view = (presenter.holder  as? SearchNoResultTipsVH)
		presenter.setView(view)
	}
}
