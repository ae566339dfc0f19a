/*
 * Bundles a card's view model, its group's view model and its list position.
 */
package com.cyvetec.comic.business.find.recmd2

import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel

interface ICardViewModel {
    val groupViewModel: GroupViewModel?
    val cardViewModel: CardViewModel?
    val position: Int
}
