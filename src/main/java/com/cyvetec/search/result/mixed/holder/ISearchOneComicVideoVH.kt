/*
 * View contract for a single-video block. It binds the video bean and its item rows, and scrolls
 * the list to a given position.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.rest.model.API.search.SearchOneComicVideoBean
import com.cyvetec.library.arch.rv.ViewItemData

/**
 * 只有一个moment的视频VH
 */
interface ISearchOneComicVideoVH {
    fun bindOneVideo(oneVideo: SearchOneComicVideoBean)

    fun scrollToVideo(position: Int)

    fun bindOneVideoItems(videoItems: List<ViewItemData<*>>)
}
