/*
 * Callbacks that InfiniteRecommendComicAdapter passes to its holders, for taps on "more" and for
 * item taps with their position.
 */
package com.cyvetec.comic.infinitecomic.view.adapter

import com.cyvetec.comic.rest.model.API.ComicRecommendPolyphyleticItem

interface InfiniteRecommendComicClkListener {
    /**
     * 更多点击
     */
    fun onMoreClick()

    /**
     * item被点击
     */
    fun onItemClick(item: ComicRecommendPolyphyleticItem, position: Int)
}
