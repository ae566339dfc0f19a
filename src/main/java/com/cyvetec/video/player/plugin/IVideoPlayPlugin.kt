/*
 * Declares the plugin contract that PluginManager loads and wires to the player presenters,
 * joining the generic plugin lifecycle with the combined play listener. The companion's constants
 * give the state and action codes plugins receive, and the key under which a plugin reports
 * barrage data in its track values.
 */
package com.cyvetec.video.player.plugin

import com.cyvetec.library.base.proguard.IKeep

/**
 * 播放插件接口
 */
interface IVideoPlayPlugin : IKeep, IPlugin, PluginVideoPlayCombineListener {

    companion object {
        /**
         * 播放状态，取值同 VideoPlayStatePresent.currentState
         */
        const val STATE_PREPARING = 1
        const val STATE_READY_TO_PLAY = 2
        const val STATE_LOADING = 3
        const val STATE_PLAYING = 4
        const val STATE_PAUSE = 5
        const val STATE_END = 6
        const val STATE_ERROR = 7

        /**
         * 播放动作，取值同 VideoPlayStatePresent.action
         */
        const val ACTION_SEEK_MANUAL = 2
        const val ACTION_DESTROY = 5

        /**
         * 是否有弹幕数据的跟踪字段key
         */
        const val DANMAKU_TRACK_KEY = "track_value_has_danmaku_data_7n9wl0"

        /**
         * 是否有弹幕数据的跟踪字段key
         */
        fun getHasDanmakuTrackKey() : String {
            // Returns the same constant, for callers that read the key through a function rather
            // than the field.
            return DANMAKU_TRACK_KEY
        }
    }
}
