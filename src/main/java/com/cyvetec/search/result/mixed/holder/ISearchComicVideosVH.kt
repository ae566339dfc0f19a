/*
 * View contract for the comic video block: binds the list bean, then the item data rows.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.rest.model.API.search.SearchComicVideoListBean
import com.cyvetec.library.arch.rv.ViewItemData

/**
 * 漫画视频VH
 */
interface ISearchComicVideosVH {
    fun bindVideoList(video: SearchComicVideoListBean)

    fun bindVideoItems(videoItems: List<ViewItemData<*>>)
}
