package com.cyvetec.community.eventbus

/**
 * 将要关闭页面的时候发送此事件
 */
class ExitAnimationWillStartEvent(var state: Int)
