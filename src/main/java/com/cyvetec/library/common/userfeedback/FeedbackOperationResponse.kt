/*
 * Holds the file paths and optional keyed extras that one feedback operation collected.
 */
package com.cyvetec.library.common.userfeedback

/**
 * [IFeedbackOperation]任务结果汇总，非线程安全
 */
class FeedbackOperationResponse {
    var files: List<String> = ArrayList()
    var extras: Map<String, Any?>? = null
}
