/*
 * Presenter-side contract for the big label card: implementers open the detail page of the card's
 * label.
 */
package com.cyvetec.search.result.mixed.holde

interface ISearchBigCardVHPresent {

    fun navToLabelDetail()
}
