/*
 * Extends android.database.Observable, which supplies observer registration and the mObservers
 * list, and fans each change out to every registered observer.
 */
package com.cyvetec.library.ui.view.socialview

import android.database.Observable

/**
 * Implement unified data change broadcaster.
 */
internal class HighlightAdapterDataObservable<T : IHighlightText> :
    Observable<IHighlightAdapterDataObserver<T>>(),
    IHighlightAdapterDataObservable<T> {
    fun hasObservers(): Boolean {
        return mObservers.isNotEmpty()
    }

    override fun notifyAllChanged() {
        // Iterating from the last index down means an observer that unregisters itself during its
        // callback does not shift the indices still to be visited.
        for (i in mObservers.size - 1 downTo 0) {
            mObservers[i].onDataChanged()
        }
    }

    override fun notifyItemsAdded(items: List<T>) {
        for (i in mObservers.size - 1 downTo 0) {
            mObservers[i].onDataAdded(items)
        }
    }

    override fun notifyItemsRemoved(items: List<T>) {
        for (i in mObservers.size - 1 downTo 0) {
            mObservers[i].onDataRemoved(items)
        }
    }
}
