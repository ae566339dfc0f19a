/*
 * View contract for binding a possibly null game entry.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.rest.model.API.search.Game

interface ISearchGameVH {

    fun bindGame(game: Game?)
}
