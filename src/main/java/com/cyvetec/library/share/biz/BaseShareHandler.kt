/*
 * Contract for handling a ShareRequest, passed along with an integer requestFrom.
 */
package com.cyvetec.library.share.biz

interface BaseShareHandler {
    fun handle(requestFrom: Int, request: ShareRequest)
}
