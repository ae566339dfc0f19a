/*
 * Creates and attaches a SearchVipUserCardVHPresent; setHolder precedes init because init reads
 * the holder to set its view.
 */
package com.cyvetec.search.result.mixed.holder

class SearchVipUserCardVH_arch_binding(main: SearchVipUserCardVH) {
	init{
		val view = main
		
		val component0 = SearchVipUserCardVHPresent()
		view.present = component0
		view.addPresenter(component0)
		component0.setHolder(view)
		component0.init()
	}
}
