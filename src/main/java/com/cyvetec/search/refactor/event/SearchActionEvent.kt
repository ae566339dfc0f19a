package com.cyvetec.search.refactor.event

import com.cyvetec.library.arch.event.IChangeEvent

/**
 * 搜索事件
 */
enum class SearchActionEvent : IChangeEvent {
    /**
     * 刷新历史记录
     */
    EVENT_REFRESH_HISTORY,

    /**
     * 刷新热搜
     */
    EVENT_REFRESH_HOT_WORD,

    /**
     * 热搜数据准备好了
     */
    EVENT_HOT_WORD_DATA_PREPARED,

    /**
     * 刷新平台热搜词
     */
    EVENT_REFRESH_PLATFORM_HOT_WORD,

    /**
     * 滚动停止
     * */
    EVENT_SCROLL_IDLE
}
