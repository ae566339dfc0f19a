/*
 * Binding contract for a holder showing a single non-null topic.
 */
package com.cyvetec.search.view.holder

import com.cyvetec.comic.rest.model.API.search.SearchTopicBean

/**
 * 话题VH接口
 */
interface ISearchTopicVH {

    fun bindTopic(topic : SearchTopicBean)
}
