package com.minotia.sortpost.helper

/**
 * A list that can be reordered by dragging.
 */
interface IItemTouchHelperAdapter {
    // 拖动中两项交换位置
    fun onItemMove(fromPosition: Int, toPosition: Int)

    // 拖动结束，position 为松手时的位置
    fun onItemDismiss(position: Int)

    // 开始拖动
    fun onItemSelected(position: Int)
}
