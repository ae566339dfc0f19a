/*
 * Sets the presenter's view to its holder when that holder is a SearchNoRltVH, otherwise to null.
 */
package com.cyvetec.search.result.mixed.holder

internal class SearchNoRltVHPresent_arch_binding constructor(searchnorltvhpresent: SearchNoRltVHPresent): Any() {
	init {
	searchnorltvhpresent.setView(searchnorltvhpresent.holder as? com.cyvetec.search.result.mixed.holder.SearchNoRltVH)
	}
}
