/*
 * Callback that receives a fetched catalogue bubble, or null on failure.
 */
package com.cyvetec.comic.comicdetails.coupontoast

interface PayDiscountInfoResult {
    fun responseResult(catalogueBubble : CatalogueBubble?)
}
