package com.cyvetec.library.biz.zz.award.util

/**
 * 新手任务引导的触发页面，[type] 为 TaskCard.triggerPage 的取值
 */
enum class GuidePage(val type: Int) {
    /**
     * Each type must equal the TaskCard.triggerPage value for that page; do not renumber.
     */
    SEARCH(1),
    FREE(2),
    RANKING(3),
    CATEGORY(4)
}
