/*
 * Contract for the bookshelf list view, covering full refresh, the empty state, changes to single
 * items and loading and edit-mode changes.
 */
package com.cyvetec.user.bookshelf

import com.cyvetec.user.bookshelf.model.BookShelfModel
import com.cyvetec.user.bookshelf.model.FilterFreeModel

interface IBookShelfView {
    fun onRefresh()
    fun onEmpty()
    fun onItemAdded(model: BookShelfModel)
    fun onItemDeleted(model: BookShelfModel)
    fun onItemUpdated(model: BookShelfModel?)
    fun onItemRemoved(id: Long?)
    fun onItemProgressUpdated(model: BookShelfModel, playID: Int)
    fun onLoadingChanged(isLoading: Boolean)
    fun onEditModeChanged()
    /**
     * isSuccess reports the outcome, while data and filter may be null.
     */
    fun onFilterDataLoaded(isSuccess: Boolean, data: List<BookShelfModel>?, filter: FilterFreeModel?)
}
