/*
 * View contract for binding a possibly null IP topic model.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.rest.model.API.search.SearchIPTopicModel

interface ISearchIPTopicVH {

    fun bindIpTopic(ipTopic: SearchIPTopicModel?)
}
