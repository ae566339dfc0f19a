/*
 * Creates a row presenter, links it to the holder both ways, then calls init last so the presenter
 * binding can read holder.
 */
package com.cyvetec.search.result.user

class SearchResultUserListVH_arch_binding(searchresultuserlistvh: SearchResultUserListVH) {

	init {
		val mSearchResultUserListVHPresent = SearchResultUserListVHPresent();
		searchresultuserlistvh.present = mSearchResultUserListVHPresent
		searchresultuserlistvh.addPresenter(mSearchResultUserListVHPresent);
		mSearchResultUserListVHPresent.setHolder(searchresultuserlistvh)
		mSearchResultUserListVHPresent.init();
	}
}
