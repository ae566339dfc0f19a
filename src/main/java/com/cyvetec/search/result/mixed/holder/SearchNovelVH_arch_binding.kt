/*
 * Creates the presenter, stores and registers it on the holder, and gives it the holder; setHolder
 * must precede init, which reads holder.
 */
package com.cyvetec.search.result.mixed.holder

internal class SearchNovelVH_arch_binding constructor(searchnovelvh: SearchNovelVH): Any() {
	init {
		val presenter = SearchNovelVHPresent()
		searchnovelvh.present = presenter
		searchnovelvh.addPresenter(presenter)
		presenter.setHolder(searchnovelvh)
		presenter.init()
	}
}
