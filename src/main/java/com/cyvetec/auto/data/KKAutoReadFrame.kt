/*
 * A frame spans begin to end and holds its content spans; height and center come from these
 * bounds.
 */
package com.cyvetec.auto.data

/**
 * 自动阅读画面数据
 * 一个画面中包含一个漫画容器的offset，一系列的content
 */
class KKAutoReadFrame(
        var begin: Int = 0,
        var end: Int = 0,
        var content: MutableList<KKAutoReadContent> = mutableListOf()
) {
    /**
     * The debug decoration splits the frame into this many equal pages; 1 or less draws no splits.
     */
    var pageNum = 1

    fun getHeight(): Int {
        return end - begin
    }

    fun getCenter(): Int {
        return (begin + end) / 2
    }

    override fun toString(): String {
        return "frame : [begin = $begin, end = $end, height = ${getHeight()}, pageNum = $pageNum]"
    }
}
