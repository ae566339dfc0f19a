package com.cyvetec.community.ui.view

/**
 * 播放短视频时显示的确认弹层的触发事件
 */
data class ShortVideoPlayConfirmDialogTrigger(
    val triggerPage: String,
    val origin: String
)
