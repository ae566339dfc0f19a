package com.cyvetec.video.player.plugin

import com.cyvetec.library.base.proguard.IKeep

/**
 * 播放插件接口
 */
interface IVideoPlayPlugin : IKeep, IPlugin, PluginVideoPlayCombineListener {

    companion object {

        /**
         * 是否有弹幕数据的跟踪字段key
         */
        fun getHasDanmakuTrackKey() : String {
            // The returned string is used as a ContentValues key by getTrackValues; plugins and
            // readers must use this exact value.
            return "track_value_has_danmaku_data_7n9wl0"
        }
    }
}
