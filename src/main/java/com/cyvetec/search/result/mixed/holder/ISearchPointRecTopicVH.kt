/*
 * View contract for binding a non-null point recommendation topic.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.rest.model.API.search.PointRecTopicBean

interface ISearchPointRecTopicVH {

    fun bindPointRecTopic(pointRecTopic: PointRecTopicBean)
}
