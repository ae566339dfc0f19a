/*
 * View contract for binding a possibly null multi-grid topic bean.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.rest.model.API.search.SearchSixTopicBean

/**
 * 多宫格VH
 */
interface ISearchSixTopicVH {


    fun bindSixTopic(sixTopic: SearchSixTopicBean?)
}
