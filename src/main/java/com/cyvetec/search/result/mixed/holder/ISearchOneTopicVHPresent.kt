/*
 * Presenter contract for loading the single-topic block and handling a click on one comic.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.rest.model.API.search.SearchComicBean

interface ISearchOneTopicVHPresent {

    fun loadOneTopic()

    fun onOneTopicClick(position: Int, oneTopic: SearchComicBean)
}
