/*
 * Single-method callback, usable as a lambda, that receives a clicked history entry (which may be
 * null) and its position.
 */
package com.cyvetec.search.view.holder

import com.cyvetec.storage.db.sqlite.model.SearchHistoryInfoModel

fun interface OnHistoryItemClickListener {
    fun onHistoryItemClick(data: SearchHistoryInfoModel?, position: Int)
}
