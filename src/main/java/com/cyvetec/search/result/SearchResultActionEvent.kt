package com.cyvetec.search.result

import com.cyvetec.library.arch.event.IActionEvent

/**
 * 搜索结果页动作事件
 */
enum class SearchResultActionEvent : IActionEvent {
    /**
     * 加载更多用户
     */
    RESULT_LOAD_MORE_USER,

    /**
     * 加载更多圈子
     */
    RESULT_LOAD_MORE_LABEL,

    /**
     * 加载更多帖子
     */
    RESULT_LOAD_MORE_POST
}
