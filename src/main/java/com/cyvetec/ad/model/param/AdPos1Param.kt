/*
 * Feed ad parameters for a comic detail page, with request arguments taken from a comic response
 * when one is given.
 */
package com.cyvetec.ad.model.param

import com.cyvetec.comic.comicdetails.model.PageScrollMode
import com.cyvetec.comic.rest.model.API.ComicDetailResponse

class AdPos1Param: AdFeedParam {

    var comicId: Long = 0
    var comicResponse: ComicDetailResponse? = null
        private set
    var pageScrollMode: PageScrollMode? = null

    /**
     * Copies the comic id and builds requestArgs; the no-argument constructor leaves both unset.
     */
    constructor(comicResponse: ComicDetailResponse) {
        this.comicId = comicResponse.id
        this.comicResponse = comicResponse
        buildRequestArgs()
    }

    constructor()

    private fun buildRequestArgs() {
        comicResponse?.let {
            // Arguments go in the order id, topicId, then adTargetIds only when present, giving
            // three or two entries.
            if (it.adTargetIds != null) {
                requestArgs = arrayOf(it.id, it.topicId, it.adTargetIds)
            } else {
                requestArgs = arrayOf(it.id, it.topicId)
            }
        }
    }


}
