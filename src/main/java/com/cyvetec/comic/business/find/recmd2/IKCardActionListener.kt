/*
 * Receives an action, of any type, raised on a card's data.
 */
package com.cyvetec.comic.business.find.recmd2

interface IKCardActionListener<in D> {
    fun onCardAction(cardData: D?, action: Any?)
}
