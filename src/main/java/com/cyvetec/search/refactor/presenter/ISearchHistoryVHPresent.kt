/*
 * Contract for deleting one search history entry by id, or clearing them all.
 */
package com.cyvetec.search.refactor.presenter

import android.content.Context

interface ISearchHistoryVHPresent {

    fun deleteHistory(context: Context, id: Long)

    fun clearHistory()
}
