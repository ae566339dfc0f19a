package com.cyvetec.pay.comic.event

/**
 * 漫画顶部更改标题的事件
 *
 */
class ComicAheadChangeActionBarTitleEvent(val title: String)
