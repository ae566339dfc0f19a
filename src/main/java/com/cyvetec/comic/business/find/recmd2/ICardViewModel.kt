package com.cyvetec.comic.business.find.recmd2

import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel

/**
 * Gives a bound card access to its group, its own view model and its list position.
 */
interface ICardViewModel {
    fun getGroupViewModel(): GroupViewModel?
    fun getCardViewModel(): CardViewModel?
    fun getPosition(): Int
}
