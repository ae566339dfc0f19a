/*
 * View contract for the related block: binds the related topic, then its item rows.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.rest.model.API.search.SearchItemTopic
import com.cyvetec.library.arch.rv.ViewItemData

/**
 * 关联作品VH
 */
interface ISearchRelatedVH {
    fun bindRelatedTopic(relatedTopic: SearchItemTopic?)

    fun bindRelatedItems(relatedItems: List<ViewItemData<*>>)
}
