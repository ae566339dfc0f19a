/*
 * Presenter contract for loading the multi-grid topics and handling a click on one hit at a
 * position.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.rest.model.API.search.SearchItemTopicHit

interface ISearchSixTopicVHPresent {

    fun loadSixTopic()

    fun onSixTopicHitClick( position: Int,  hit: SearchItemTopicHit)
}
