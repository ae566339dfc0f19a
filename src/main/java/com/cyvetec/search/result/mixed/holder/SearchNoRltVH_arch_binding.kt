/*
 * Creates the presenter, stores and registers it on the holder, and gives it the holder; setHolder
 * must precede init, which reads holder.
 */
package com.cyvetec.search.result.mixed.holder

internal class SearchNoRltVH_arch_binding constructor(searchnorltvh: SearchNoRltVH): Any() {
	init {
		val presenter = SearchNoRltVHPresent()
		searchnorltvh.present = presenter
		searchnorltvh.addPresenter(presenter)
		presenter.setHolder(searchnorltvh)
		presenter.init()
	}
}
