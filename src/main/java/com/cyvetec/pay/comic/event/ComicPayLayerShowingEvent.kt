package com.cyvetec.pay.comic.event

/**
 * 漫画购买面板显示状态事件
 */
class ComicPayLayerShowingEvent(var isShowing: Boolean, var comicId: Long)
