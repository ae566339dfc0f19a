package com.cyvetec.comic.business.find.recmd2.view

import android.view.ViewGroup

import com.cyvetec.video.player.present.BaseVideoScreenControl
import com.cyvetec.video.player.present.VideoScreenStatePresent

/**
 * Banner轮播视频卡片的播放器操作适配类
 */
class BannerVideoScreenControl(videoPlayView: ViewGroup, container: ViewGroup, videoScreenStatePresent: VideoScreenStatePresent) : BaseVideoScreenControl(videoPlayView, container, videoScreenStatePresent)
