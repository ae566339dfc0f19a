/*
 * Reports button clicks on the video playback page. The constants give button labels, and
 * trackButtonClick stores a label on the PvideoPlayClick model, then tracks that event.
 */
package com.cyvetec.community.track

import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.track.entity.PvideoPlayClickModel

/**
 * 视频播放页按钮点击埋点上报
 */
object KKVideoPlayerClickManager {
    val profilePageName = "个人详情页"
    val followName = "关注"
    val postDetailPageName = "帖子详情页"
    val replyDetailPageName = "回帖详情页"
    val likeName = "点赞"
    val replyToPostName = "回复-帖子详情页"
    val replyToReplyName = "回复-回帖详情页"
    val collectName = "收藏"
    val shareName = "分享"
    val pauseName = "暂停"
    val playName = "播放"
    val dragProgressName = "拖动进度条"

    /**
     * @param buttonName 按钮名称
     */
    fun trackButtonClick(buttonName: String?) {
        // buttonName is stored as given, even null, and is not checked against the constants
        // above.
        val model = KKTrackAgent.getInstance().getModel(EventType.PvideoPlayClick) as PvideoPlayClickModel
        model.ButtonName = buttonName
        KKTrackAgent.getInstance().track(EventType.PvideoPlayClick)
    }
}
