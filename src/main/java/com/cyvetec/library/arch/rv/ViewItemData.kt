package com.cyvetec.library.arch.rv

/**
 * Des：列表Item属性
 */
class ViewItemData<T>(
        /** 当前位置  */
        val position: Int,
        /** 承载数据  */
        val data: T) {
}
