/*
 * Contract for the dynamic bookshelf view: it delivers refresh or load-more results, reports
 * failure, navigates away and exposes its adapter.
 */
package com.cyvetec.user.bookshelf

import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.user.bookshelf.adapter.BookShelfDynamicAdapter

interface IBookShelfDynamicView {
    fun onDataLoaded(isRefresh: Boolean, data: List<ViewItemData<Any>>)
    fun onLoadFailed()
    fun navigateToActionAndFinish()
    fun getAdapter(): BookShelfDynamicAdapter?
}
