package com.cyvetec.search.result.mixed.holder

internal class SearchNovelVH_arch_binding constructor(searchnovelvh: SearchNovelVH): Any() {
	init {
		// The presenter is registered before setHolder and init so that the holder is already
		// available when init builds its binding.
		searchnovelvh.present = SearchNovelVHPresent()
		searchnovelvh.addPresenter(searchnovelvh.present)
		searchnovelvh.present.setHolder(searchnovelvh)
		searchnovelvh.present.init()
	}
}
