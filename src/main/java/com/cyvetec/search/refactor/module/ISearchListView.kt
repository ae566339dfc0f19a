/*
 * Declares the list view contract: exposes the search result adapter.
 */
package com.cyvetec.search.refactor.module

import com.cyvetec.search.view.adapter.SearchAdapter

interface ISearchListView {
    val adapter: SearchAdapter
}
