/*
 * Attaches the presenter's holder as its list view, if it is a SearchResultUserListVH.
 */
package com.cyvetec.search.result.user

class SearchResultUserListVHPresent_arch_binding(searchresultuserlistvhpresent: SearchResultUserListVHPresent) {

	init {
		searchresultuserlistvhpresent.setListView(searchresultuserlistvhpresent.holder as? SearchResultUserListVH)
	}
}
