/*
 * Creates the card presenter, stores it in present, registers it, links the holder, then
 * initializes it.
 */
package com.cyvetec.search.result.mixed.holder

class SearchTopicCardVH_a_arch_binding(main: SearchTopicCardVH_a) {
	init{
		val view = main
		
		val component0 = SearchTopicCardVHPresent_a()
		view.present = component0
		view.addPresenter(component0)
		component0.setHolder(view)
		component0.init()
	}
}
