/*
 * Contract a comic banner meets: supplying its comic detail and container view, reporting whether
 * it can show, and taking a last-image listener.
 */
package com.cyvetec.ad.controller.biz.banner

import android.view.ViewGroup

import com.cyvetec.ad.controller.biz.ILastImageShowListener
import com.cyvetec.comic.rest.model.API.ComicDetailResponse

interface IComicBanner {
    fun getComicDetailResponse(): ComicDetailResponse
    fun getContentView(): ViewGroup
    fun canShow(): Boolean
    fun registerLastImageListener(lastImageListener: ILastImageShowListener)
}
