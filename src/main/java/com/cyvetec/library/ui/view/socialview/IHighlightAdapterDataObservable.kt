/*
 * Lets observers subscribe to an adapter's changes and announces added, removed or fully changed
 * items.
 */
package com.cyvetec.library.ui.view.socialview

internal interface IHighlightAdapterDataObservable<T : IHighlightText> {
    fun registerObserver(observer: IHighlightAdapterDataObserver<T>)
    fun unregisterObserver(observer: IHighlightAdapterDataObserver<T>)
    fun notifyItemsAdded(items: List<T>)
    fun notifyItemsRemoved(items: List<T>)
    fun notifyAllChanged()
}
