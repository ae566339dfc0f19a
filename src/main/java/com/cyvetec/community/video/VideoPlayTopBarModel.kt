package com.cyvetec.community.video

import com.cyvetec.community.bean.local.CMUser

/**
 * 视频播放的顶部信息model
 */

abstract class VideoPlayTopBarModel {

    //播放的icon
    var highlighted: Boolean = false
    //title
    var title: String? = null
    //间隔里面的文字
    var subtitle: String? = null

    //用户信息
    var user: CMUser? = null

    //刷新
    abstract fun refresh()
}
