package com.cyvetec.community.eventbus

/**
 * 流量提醒弹窗中点击关闭
 */
class OnClickCancelEvent
