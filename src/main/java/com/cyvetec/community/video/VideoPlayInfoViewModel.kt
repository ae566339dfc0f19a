package com.cyvetec.community.video

/**
 * 视频信息条（时长、播放次数、语音图标）展示的数据
 */
class VideoPlayInfoViewModel {
    // 在列表中的位置
    var position: Int = 0
    // 被动选中标识
    var isSelected: Boolean = false
    // 视频时长
    var duration: Long = 0
    // 播放次数
    var playCount: Long = 0
    // 是否语音圈内容
    var isVoice: Boolean = false
}
