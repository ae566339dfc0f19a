/*
 * Presenter contract for loading related topics and handling a click on a possibly null hit.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.rest.model.API.search.SearchItemTopicHit

interface ISearchRelatedVHPresent {

    fun loadRelated()

    fun onRelatedHitClick(position: Int, hit: SearchItemTopicHit?)
}
