package com.cyvetec.library.common.userfeedback

/**
 * 反馈信息，按照顺序一个一个处理子反馈
 */
class SerialFeedbackOperation : FeedbackOperationGroup()
