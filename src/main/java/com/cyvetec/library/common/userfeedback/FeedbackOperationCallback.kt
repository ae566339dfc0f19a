package com.cyvetec.library.common.userfeedback

/**
 * 反馈信息收集结果回调
 */
interface FeedbackOperationCallback {
    /**
     * 反馈信息收集成功时回调
     */
    fun onResponse(response: FeedbackOperationResponse)

    /**
     * 反馈信息收集失败时回调
     */
    fun onFailure(t: Throwable)
}
