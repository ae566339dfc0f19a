/*
 * Holds one content span of a reading frame; its center is the integer midpoint.
 */
package com.cyvetec.auto.data

/**
 * 自动阅读画面内容数据
 * 画面中最小的处理对象
 */
class KKAutoReadContent(
        var begin: Int = 0,
        var end: Int = 0,
        var type: String = "",
        var index: Int = 0,
        var scale: Float = 0f
) {
    fun getCenter(): Int {
        return (begin + end) / 2
    }
}
