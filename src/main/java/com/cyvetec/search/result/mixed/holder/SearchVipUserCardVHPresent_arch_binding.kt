/*
 * Points the presenter at its holder when that holder is a SearchVipUserCardVH, otherwise null.
 */
package com.cyvetec.search.result.mixed.holder

class SearchVipUserCardVHPresent_arch_binding(main: SearchVipUserCardVHPresent) {
	init{
		val presenter = main
		
		val view = presenter.getHolder()
		presenter.setView(view as? SearchVipUserCardVH)
	}
}
