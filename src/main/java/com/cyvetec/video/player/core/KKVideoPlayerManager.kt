/*
 * Keeps player settings for the whole process: the debug flag, the chosen player type and the
 * prefetch switch start from stored preferences and are written back only when assigned a
 * different value. A change of playerType also notifies each added listener.
 */
package com.cyvetec.video.player.core

import com.cyvetec.library.base.Global
import com.cyvetec.video.player.commonui.KKVideoView
import com.cyvetec.video.player.sp.SpPrefUtils
import kotlin.properties.Delegates

/**

 * 描述：视频播放器的配置管理类

 */
object KKVideoPlayerManager {
    val tag = "KKVideoPlayerManager"

    private val listeners: MutableList<KKVideoPlayerTypeChangeListener> = arrayListOf()

    /**
     * The stored value is read once, when the object first loads; later reads use the in-memory
     * value.
     */
    var sDebug:Boolean by Delegates.observable(SpPrefUtils.isDebugMode("video_player_debug_mode")) { property, oldValue, newValue ->
        if (oldValue != newValue) {
            SpPrefUtils.setDebugMode("video_player_debug_mode", newValue)
        }
    }

    /**
     * With nothing stored, the default code 0 gives EXO. Inside the callback, playerType already
     * holds newValue.
     */
    var playerType: KKVideoPlayerType  by Delegates.observable(KKVideoPlayerType.fromPlayerType(SpPrefUtils.getPlayerType("video_player_type_choose", KKVideoPlayerType.EXO.playerType))) { property, oldValue, newValue ->
        if (oldValue != newValue) {
            SpPrefUtils.setPlayerType("video_player_type_choose", newValue.playerType)
            listeners.forEach {
                it.onPlayerTypeChanged(playerType)
            }
        }
    }

    private var isSupportPrefetch:Boolean by Delegates.observable(SpPrefUtils.isPrefetchEnable("video_player_prefetch_enable", true)) { property, oldValue, newValue ->
        if (oldValue != newValue) {
            SpPrefUtils.setPrefetchEnable("video_player_prefetch_enable", newValue)
        }
    }

    /**
     * ALI becomes EXO, while EXO and ALI_VOD pass through, so a stored ALI still reads ALI from
     * playerType.
     */
    fun getSafePlayerType(): KKVideoPlayerType {
        return when(playerType) {
            KKVideoPlayerType.ALI -> KKVideoPlayerType.EXO;
            else -> playerType
        }
    }

    fun addListener(listener: KKVideoPlayerTypeChangeListener) {
        listeners.add(listener)
    }

    /**
     * A new render view, for a player view to put in place of the one it built.
     */
    fun prepareCloudVideoView(): KKVideoView {
        return KKVideoView(Global.getContext())
    }

    interface KKVideoPlayerTypeChangeListener {
        fun onPlayerTypeChanged(type: KKVideoPlayerType)
    }
}
