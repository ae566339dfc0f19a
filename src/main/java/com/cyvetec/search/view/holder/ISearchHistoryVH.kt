/*
 * Binding contract that hands a holder the stored search history list.
 */
package com.cyvetec.search.view.holder

import com.cyvetec.storage.db.sqlite.model.SearchHistoryInfoModel

interface ISearchHistoryVH {

    /**
     * 绑定历史记录
     */
    fun bindHistory(history: List<SearchHistoryInfoModel>)
}
