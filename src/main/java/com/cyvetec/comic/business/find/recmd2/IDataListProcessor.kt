/*
 * Receives a list of card items to process as a whole.
 */
package com.cyvetec.comic.business.find.recmd2

import com.cyvetec.comic.business.find.recmd2.adapter.CardListItem

interface IDataListProcessor {
    fun processList(list: List<CardListItem>)
}
