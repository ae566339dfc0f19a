package com.cyvetec.library.common.userfeedback

/**
 * 反馈业务方对反馈SDK请求的实例
 *
 * @param[fbType] 反馈类型
 * @param[sceneType] 反馈的场景类型
 */
class FeedbackHandlerRequest(
    private var fbType: String = "",
    private var sceneType: String = ""
)
