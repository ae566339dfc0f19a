/*
 * View contract for binding a no-result recommended topic card together with the search keyword.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.rest.model.API.search.ResultTopicStyleCard

interface ISearchNoResultTopicVH {

    fun bindNoResultTopic(recommendTopic: ResultTopicStyleCard?, keyword: String)

}
