package com.cyvetec.client.library.resourcepreload

/**
 * Told when the position shown in a list or pager moves, or when its data changes.
 */
interface PosChangedObserver {
    /**
     * Data changed; no position is given.
     */
    fun onChanged()

    fun onForward(pos: Int, endPos: Int)

    fun onBackward(pos: Int, endPos: Int)
}
