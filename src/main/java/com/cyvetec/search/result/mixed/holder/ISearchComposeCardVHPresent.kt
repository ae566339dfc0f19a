/*
 * Presenter contract with a single entry point for loading a compose card.
 */
package com.cyvetec.search.result.mixed.holder

interface ISearchComposeCardVHPresent {

    fun loadComposeCard()

}
