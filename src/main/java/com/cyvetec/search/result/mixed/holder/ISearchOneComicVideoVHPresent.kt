/*
 * Presenter contract for loading the single video block and handling a click on one comic video.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.rest.model.API.search.SearchComicVideoBean

interface ISearchOneComicVideoVHPresent {

    fun loadOneVideo()

    fun onOneVideoClick(position: Int, comicVideo: SearchComicVideoBean)
}
