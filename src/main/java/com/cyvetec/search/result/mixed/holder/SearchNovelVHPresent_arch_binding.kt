/*
 * Sets the presenter's view to its holder when that holder is a SearchNovelVH, otherwise to null.
 */
package com.cyvetec.search.result.mixed.holder

internal class SearchNovelVHPresent_arch_binding constructor(searchnovelvhpresent: SearchNovelVHPresent): Any() {
	init {
	searchnovelvhpresent.setView(searchnovelvhpresent.holder as? com.cyvetec.search.result.mixed.holder.SearchNovelVH)
	}
}
