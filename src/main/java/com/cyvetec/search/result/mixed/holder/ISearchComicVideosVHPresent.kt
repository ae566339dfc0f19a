/*
 * Presenter contract for loading comic videos and handling a click on one video at a position.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.rest.model.API.search.SearchRelativeComicVideoBean

interface ISearchComicVideosVHPresent {

    fun loadComicVideos()

    fun onComicVideoClick(position: Int, video: SearchRelativeComicVideoBean)
}
