package com.cyvetec.search.result.mixed.holder

/**
 * Receives a click on the guess-like row; no position is passed.
 */
interface ISearchGuessLikeVHPresent {
    fun onItemClick()
}
