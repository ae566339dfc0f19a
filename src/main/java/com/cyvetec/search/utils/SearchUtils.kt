/*
 * Small helpers that ignore a null keyword or RecyclerView; otherwise the keyword goes to the
 * history cache, or the chosen spacing decoration is attached.
 */
package com.cyvetec.search.utils

import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.storage.db.sqlite.SearchCache

object SearchUtils {
    fun saveSearchKeyword(keyword: String?) {
        keyword?.run {
            SearchCache.updateHistoryDB(this)
        }
    }

    fun addEdgeDecoration(recyclerView: RecyclerView?) {
        recyclerView?.apply {
            addItemDecoration(ItemDecoration())
        }
    }

    fun addComicDivider(recyclerView: RecyclerView?) {
        recyclerView?.apply {
            addItemDecoration(SearchComicItemDivider())
        }
    }
}
