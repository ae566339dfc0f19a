package com.cyvetec.search.view.holder

import com.cyvetec.storage.db.sqlite.model.SearchHistoryInfoModel

interface OnHistoryItemClickListener {
    /**
     * Passes the clicked history record together with its list position.
     */
    fun onHistoryItemClick(data: SearchHistoryInfoModel, position: Int)
}
