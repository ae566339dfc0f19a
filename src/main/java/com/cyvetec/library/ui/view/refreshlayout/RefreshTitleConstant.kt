/*
 * Holds two compile-time title string constants for refresh results.
 */
package com.cyvetec.library.ui.view.refreshlayout

class RefreshTitleConstant {
    companion object {
        const val ON_SUCCEED = "刷新成功"
        const val ON_EMPTY = "暂无最新数据"
    }
}
