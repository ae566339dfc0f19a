package com.cyvetec.search.result.mixed.holder

/**
 * Receives a tap on the game item at the given position.
 */
interface ISearchGameVHPresent {
    fun onItemClick(position: Int)
}
