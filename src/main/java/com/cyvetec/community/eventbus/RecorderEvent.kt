package com.cyvetec.community.eventbus

/**
 * 录音权限弹窗事件
 */
data class RecorderEvent(private var recordering: Boolean, private var playing: Boolean)
