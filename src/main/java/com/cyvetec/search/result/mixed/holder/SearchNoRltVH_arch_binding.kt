package com.cyvetec.search.result.mixed.holder

internal class SearchNoRltVH_arch_binding constructor(searchnorltvh: SearchNoRltVH): Any() {
	init {
		// Order matters: present must be assigned before addPresenter, and setHolder must come
		// before init, whose binding reads holder.
		searchnorltvh.present = SearchNoRltVHPresent()
		searchnorltvh.addPresenter(searchnorltvh.present)
		searchnorltvh.present.setHolder(searchnorltvh)
		searchnorltvh.present.init()
	}
}
