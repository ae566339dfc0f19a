package com.cyvetec.pay.comic.event

/**
 * 用作传递指定的列表的位置
 *
 */
class AssignItemClickEvent(private var position: Int)
