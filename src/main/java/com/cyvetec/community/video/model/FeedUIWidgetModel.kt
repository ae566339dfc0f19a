/*
 * Holds the mutable state of one feed video widget: identity and text of the video, its list
 * position and selection flag, publisher, counters with their display strings, and play, mute and
 * channel data. Every property starts as null, zero or false, so callers fill the fields after
 * construction.
 */
package com.cyvetec.community.video.model

import com.cyvetec.community.bean.local.CMUser
import com.cyvetec.community.bean.local.ComicVideoExtendInfo
import com.cyvetec.community.bean.local.Label
import com.cyvetec.video.player.model.KKVideoUIWidgetModel

open class FeedUIWidgetModel : KKVideoUIWidgetModel {
    //初始化视频信息
    var videoId: String? = null// 视频ID
    var videoTitle: String? = null// 视频标题
    var videoDesc: String? = null
    // 业务逻辑参数
    var position = 0// 在列表中的位置
    var isSelected // 被动选中标识
            = false
    var duration // 视频时长
            : Long = 0
    var feedId: String? = null // 视频的postid
    var user //视频的发布者
            : CMUser? = null
    var createTime // 发布时间
            : Long = 0
    var commentCount // 视频的评论数
            : Long = 0
    var isLiked = false // 视频是否被点赞
    var isCollected = false // 视频是否被收藏
    var labels // 视频的话题
            : List<Label>? = null
    var likeCount //点赞数
            : Long = 0
    /**
     * likeCount and likeText are separate fields, and nothing here keeps them in step, so updating
     * one leaves the other unchanged.
     */
    var likeText //点赞数显示文案
            : String? = null
    /**
     * Unlike likeCount, shareCount is nullable, so readers must handle null even though it starts
     * at 0.
     */
    var shareCount: Long? = 0 //分享数
    var shareText //分享数显示文案
            : String? = null
    var rank: Int? = null
    // 视频播放状态控制
    var isPlaying = false
    var tag: String? = null
    var link: String? = null

    var isMuted = false// 静音标识
    var source: String? = null
    var channel: String? = null//视频或者帖子存在的频道
    //视频信息
    var viewCount = 0//播放次数
    var extendInfo: ComicVideoExtendInfo? = null
}
