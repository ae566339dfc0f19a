/*
 * Receives the fetched award response so the view can render it.
 */
package com.cyvetec.comic.business.find

import com.cyvetec.library.biz.zz.award.model.AwardAtFindPageResponse

interface IAwardView {
    fun showAwardInfo(response: AwardAtFindPageResponse?)
}
