/*
 * Receives the outcome of a request to grant a comic award popup's benefit.
 */
package com.cyvetec.comic.business.award

import com.cyvetec.comic.rest.model.API.award.ComicAwardPopBenefitResponse

interface IComicAwardPopCallBak {
    fun onBenefitTaken(response: ComicAwardPopBenefitResponse)
    fun onBenefitFailed()
}
