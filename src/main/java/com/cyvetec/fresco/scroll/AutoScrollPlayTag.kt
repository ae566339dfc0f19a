package com.cyvetec.fresco.scroll

/**
 * 列表滚动自动播放动图时区分页面的标记
 */
enum class AutoScrollPlayTag {
    /**
     * Only one page is tagged so far. Add a value for each new page.
     */
    ComicComment
}
