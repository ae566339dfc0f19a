/*
 * Lets a card view be asked to refresh itself.
 */
package com.cyvetec.comic.business.find.recmd2

interface IKCardView {
    fun refresh()
}
