package com.cyvetec.library.common.userfeedback

import com.cyvetec.library.base.proguard.IKeep

/**
 * 用来对接反馈SDK
 */
interface IFeedbackHandler : IKeep {
    /**
     * 业务方提供上传文件等能力
     * @param[request] 反馈SDK提供的文件列表和场景信息
     * @param[callback] 记录每个线程中的文件，并在所有线程回调后，返回业务方
     */
    fun handle(request: FeedbackHandlerRequest, callback: FeedbackHandlerCallback)

    /**
     * 是否开启反馈的SDK
     */
    fun isEnabled(): Boolean
}
