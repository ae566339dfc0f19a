/*
 * Contract for loading a rank by id, given an Android context.
 */
package com.cyvetec.search.refactor.presenter

import android.content.Context

interface ISearchRankVHPresent {
    fun loadRank(context: Context,id: Long)
}
