package com.cyvetec.library.common.userfeedback

import com.cyvetec.library.base.proguard.IKeep

/**
 * 反馈信息收集项，负责收集反馈信息
 *
 * 可在需要收集反馈信息的地方注册当前的Operation和触发key
 */
interface IFeedbackOperation : IKeep {

    /**
     * 开始收集反馈信息，表示用户需要上报此反馈信息
     *
     * @param[callback] 采集结果回调[FeedbackOperationCallback]
     */
    fun start(callback: FeedbackOperationCallback?)

}
