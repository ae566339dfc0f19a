/*
 * Receives an adapter's notifications of changed, added or removed items.
 */
package com.cyvetec.library.ui.view.socialview

internal interface IHighlightAdapterDataObserver<T : IHighlightText> {
    fun onDataChanged()
    fun onDataAdded(items: List<T>)
    fun onDataRemoved(items: List<T>)
}
