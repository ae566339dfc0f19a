/*
 * View contract for binding a non-null single topic card.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.rest.model.API.search.SearchTopicBean

/**
 * 单个作品VH
 */
interface ISearchTopicCardVH {

    fun bindTopicCard(topicCard: SearchTopicBean)

}
