/*
 * View contract for a single-topic block. It binds the topic bean and its item rows, and scrolls
 * to a given position.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.rest.model.API.search.SearchOneTopicBean
import com.cyvetec.library.arch.rv.ViewItemData

/**
 * 只有一个moment的作品VH
 */
interface ISearchOneTopicVH {
    fun bindOneTopic(oneTopic: SearchOneTopicBean)

    fun scrollToTopic(position: Int)

    fun bindOneTopicItems(topicItems: List<ViewItemData<*>>)
}
