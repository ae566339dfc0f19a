/*
 * Source of position events; the scheduler registers its observer here during attach.
 */
package com.cyvetec.client.library.resourcepreload

interface PosChangedObservable {
    fun addObserver(observer: PosChangedObserver)
}
