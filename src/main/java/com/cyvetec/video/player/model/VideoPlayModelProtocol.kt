package com.cyvetec.video.player.model

import com.cyvetec.video.player.core.KKVideoPlayerManager
import com.cyvetec.video.player.core.KKVideoPlayerType
import com.cyvetec.video.player.view.VodPlayerViewOutlineModel

/**
 * 视频播放Model基本Protocol
 */
open class VideoPlayModelProtocol{
    //是否直播
    val live = false
    //视频url
    var videoUrl: String? = null
 //视频号
    var sequence = 0
//标题
    var title: String? = null
    //视频类型
    var videoType = 0
    //视频时长
    var duration = 0
    //开始时间
    var startTime : Long = 0
    //播放错误码
    var errorCode: Int?= null
    //视图轮廓模型
    var outlineModel: VodPlayerViewOutlineModel? = null
    //是否全屏
    var fullScreen = false
    //视频清晰度
    var quality = 0
    //封面
    var coverUrl: String? = null
    //视频系列id
    var episodeName: String? = null
    //重试次数
    var retryCount : Int = 0
    //视频来源
    var sourceName: String? = null
    //contentId
    var contentId : String? = null
    //trackId
    val trackId : String? = null
    //弹幕个数
    var danmuCount : Int = 0
    var videoWidth : Int = 0
    //弹幕速度
    var danmuSpeed : Int = 0
    //缓存key
    var cacheKey: String? = null
    //创建时间
    val createTime : Long = 0
    //额外数据
    val extras : Map<String, Any>? = null
    //额外信息
    var extraInfo: String? = null
    //引擎类型
    var playerType: KKVideoPlayerType? = KKVideoPlayerManager.getSafePlayerType()
    //信息流视频首屏自动播放
    var autoPlay = true
    //显示模式
    var displayMode = 1
    //循环播放
    var loop: Boolean = true

    fun getWidth(): Int = videoWidth

    /** The video height is kept in [danmuCount], as the monitor and toString of the models read it. */
    fun getHeight(): Int = danmuCount

    /**
     * Empty companion object that extension functions can attach to.
     */
    companion object {}
}
