package com.cyvetec.track.model

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

/**
 * The name passed to BaseTrackModel is the EventName constant
 * "EpisodesLmp"; callers reading EventName get the same string.
 */
class EpisodeBarModel : BaseTrackModel(EventName) {
    companion object {
        const val EventName = "EpisodesLmp"
        /**
         * These parameter constants also serve as the collect keys below, so renaming one changes
         * the reported key.
         */
        const val PARAM_BOMBWAY = "BombWay"
        const val PARAM_POSTID = "PostID"
        /**
         * BOMBWAY_* are the allowed bombWay values naming how the episode bar was opened.
         */
        const val BOMBWAY_BTN_FULL = "播放页-选集按钮"
        const val BOMBWAY_BTN_CLEAR = "清屏-选集按钮"
        const val BOMBWAY_LEFT = "左滑"
        const val BOMBWAY_BTN_TITLE = "视频漫剧集标题"
        const val BOMBWAY_GUIDE = "新手引导"
    }

    @CollectKey(key = PARAM_BOMBWAY)
    var bombWay: String? = "无"

    @CollectKey(key = PARAM_POSTID)
    var postID: String? = "无"

}
