/*
 * Connects the video player's plugin callbacks to a danmaku player. load builds the player and its
 * builder, setModel and STATE_PREPARING give it the model's videoId as data source, and progress,
 * speed and state callbacks are forwarded to it. attachToContainer passes the player to the
 * builder for placement in the player's FrameLayout, and unload destroys the player and drops it.
 * Player calls use safe calls, so callbacks before load or after unload leave the player untouched
 * while videoModel is still stored. Danmaku menu actions show toasts and report through a tracker
 * resolved via ARouter.
 */
package com.cyvetec.comic.danmaku

import android.content.ContentValues
import android.content.res.Configuration
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.danmakuapi.danmu.biz.VideoDanmuSwitcher
import com.cyvetec.client.library.danmakuapi.danmu.exception.DanmakuException
import com.cyvetec.client.library.danmakuapi.net.data.IDanmaku
import com.cyvetec.client.library.danmakuapi.tracker.VideoDanmakuTrackInterface
import com.cyvetec.comic.danmaku.channel.SpeedChannelSelector
import com.cyvetec.comic.danmaku.net.VideoDanmakuNetworkApi
import com.cyvetec.comic.danmaku.speed.TextBasedDamakuSpeed
import com.cyvetec.comic.danmaku.utils.Constant
import com.cyvetec.comic.danmaku.utils.UIUtil
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.video.player.plugin.IPluginModel
import com.cyvetec.video.player.plugin.IVideoPlayPlugin
import com.cyvetec.video.player.plugin.model.VideoDanmuPluginModel
import com.cyvetec.video.player.present.PlayProgressMillsListener

/**
 * 视频平台层的弹幕插件接口 实现
 */
class VideoPlayerDanmuPluginImpl : IVideoPlayPlugin, PlayProgressMillsListener {

    companion object {
        /**
         * Tag for every DanmakuLog entry here; each message also carries this instance's hash in
         * hex, so log lines from several plugin instances can be told apart.
         */
        private const val TAG = "VideoPlayerDanmuPlugin"
    }

    /**
     * Set by setModel; it is null when the given model is not a VideoDanmuPluginModel.
     */
    private var videoModel: VideoDanmuPluginModel? = null
    /**
     * Kept next to the player because speed changes and container attachment go through the
     * builder, not the player.
     */
    private var danmakuPlayerBuilder: VideoDanmakuPlayerBuilder? = null
    /**
     * Non-null only from load until unload.
     */
    private var danmakuPlayer: VideoDanmakuPlayer? = null

    /**
     * Resolved once, when the plugin is constructed; if ARouter yields null, no tracking happens
     * anywhere in the plugin.
     */
    private val trackInterface: VideoDanmakuTrackInterface? =
        ARouter.getInstance().navigation(VideoDanmakuTrackInterface::class.java)

    /**
     * Reports under DANMAKU_TRACK_KEY whether the danmaku player has play time, and reports false
     * when no player is loaded.
     */
    override fun getTrackValues(): ContentValues {
        val values = ContentValues()
        values.put(IVideoPlayPlugin.DANMAKU_TRACK_KEY, danmakuPlayer?.hasPlayTime() ?: false)
        return values
    }

    override fun onPlayProgress(duration: Int, progress: Int, extra: Any?) {
        // Progress is applied on the calling thread, in order with the state changes made there.
        danmakuPlayer?.setDuration(duration.toLong())
        danmakuPlayer?.setPlayTime(progress.toLong())

        // The isEnabled check keeps the log arguments from being built when logging is off.
        if (DanmakuLog.isEnabled()) {
            DanmakuLog.log(
                TAG,
                "plugin: ",
                Integer.toHexString(hashCode()),
                ", onPlayProgress, duration: ",
                duration,
                ", progress: ",
                progress
            )
        }
    }

    override fun onPlaySpeedChange(preSpeed: Float, speed: Float, flowReason: String) {
        // The new speed goes to the builder, not the player, so a speed change that arrives before
        // load is dropped.
        danmakuPlayerBuilder?.setScaleSpeed(speed)
    }

    override fun onPlayStateChange(preState: Int, currentState: Int, flowReason: Int, vpAction: Int) {
        // The raw state reaches the player before the branches below run, so it is already current
        // when release, reset, stop or clearDanmaku is called.
        danmakuPlayer?.state = currentState
        when (currentState) {
            IVideoPlayPlugin.STATE_LOADING -> {
                if (DanmakuLog.isEnabled()) {
                    DanmakuLog.log(
                        TAG,
                        "plugin: ", Integer.toHexString(hashCode()),
                        ", onPlayStateChange, STATE_LOADING, videoId: ",
                        videoModel?.videoId
                    )
                }
            }
            IVideoPlayPlugin.STATE_PREPARING -> {
                val videoId = videoModel?.videoId
                // Rebinding needs both a loaded player and a non-empty videoId: old data is
                // released, then the source is set and prepared again. Visibility is reapplied
                // from the global switch even when rebinding is skipped.
                if (danmakuPlayer != null && !TextUtils.isEmpty(videoId)) {
                    danmakuPlayer?.release()
                    danmakuPlayer?.setDataSource(videoId!!)
                    danmakuPlayer?.prepare()
                }
                showDanmu(VideoDanmuSwitcher.isDisplayDanmu)

                if (DanmakuLog.isEnabled()) {
                    DanmakuLog.log(
                        TAG,
                        "plugin: ", Integer.toHexString(hashCode()),
                        ", onPlayStateChange, STATE_PREPARING, videoId: ",
                        videoId
                    )
                }
            }
            IVideoPlayPlugin.STATE_READY_TO_PLAY -> {
                if (DanmakuLog.isEnabled()) {
                    DanmakuLog.log(
                        TAG,
                        "plugin: ", Integer.toHexString(hashCode()),
                        ", onPlayStateChange, STATE_READY_TO_PLAY, videoId: ",
                        videoModel?.videoId
                    )
                }
            }
            IVideoPlayPlugin.STATE_PLAYING -> {
                // Playing again resumes the danmaku player, which refreshes its data and dispatch.
                danmakuPlayer?.clearDanmaku()

                if (DanmakuLog.isEnabled()) {
                    DanmakuLog.log(
                        TAG,
                        "plugin: ", Integer.toHexString(hashCode()),
                        ", onPlayStateChange, STATE_PLAYING, videoId: ",
                        videoModel?.videoId
                    )
                }
            }
            IVideoPlayPlugin.STATE_PAUSE -> {
                // reset() moves the player to PAUSED; clearDanmaku() on STATE_PLAYING resumes it.
                danmakuPlayer?.reset()

                if (DanmakuLog.isEnabled()) {
                    DanmakuLog.log(
                        TAG,
                        "plugin: ", Integer.toHexString(hashCode()),
                        ", onPlayStateChange, STATE_PAUSE, videoId: ",
                        videoModel?.videoId
                    )
                }
            }
            IVideoPlayPlugin.STATE_END -> {
                // Only the rendering is cleared at the end of playback; the player is not released
                // here.
                danmakuPlayer?.clearRendering()

                if (DanmakuLog.isEnabled()) {
                    DanmakuLog.log(
                        TAG,
                        "plugin: ", Integer.toHexString(hashCode()),
                        ", onPlayStateChange, STATE_END, videoId: ",
                        videoModel?.videoId
                    )
                }
            }
            IVideoPlayPlugin.STATE_ERROR -> {
                // After an error the player is released; the next STATE_PREPARING sets the source
                // and prepares it again.
                danmakuPlayer?.release()
                if (DanmakuLog.isEnabled()) {
                    DanmakuLog.log(
                        TAG,
                        "plugin: ", Integer.toHexString(hashCode()),
                        ", onPlayStateChange, STATE_ERROR, videoId: ",
                        videoModel?.videoId
                    )
                }
            }

            else -> {
                if (DanmakuLog.isEnabled()) {
                    DanmakuLog.log(
                        TAG,
                        "plugin: ", Integer.toHexString(hashCode()),
                        ", onPlayStateChange, preState: ", preState,
                        ", currentState: ", currentState,
                        ", flowReason: ", flowReason,
                        ", vpAction: ", vpAction,
                        ", videoId: ", videoModel?.videoId
                    )
                }
            }
        }

        // vpAction is checked separately from currentState, so one callback can run a state branch
        // and then also release or stop the player.
        when (vpAction) {
            IVideoPlayPlugin.ACTION_DESTROY -> {
                // Destroy only releases the player; the object itself remains until unload
                // destroys it and clears the field.
                danmakuPlayer?.release()
                if (DanmakuLog.isEnabled()) {
                    DanmakuLog.log(
                        TAG,
                        "plugin: ", Integer.toHexString(hashCode()),
                        ", onPlayStateChange, ACTION_DESTROY, VideoDanmakuPlayer: ",
                        danmakuPlayer
                    )
                }
            }
            IVideoPlayPlugin.ACTION_SEEK_MANUAL -> {
                // A manual seek stops the player, which clears what was on screen.
                danmakuPlayer?.stop()
                if (DanmakuLog.isEnabled()) {
                    DanmakuLog.log(
                        TAG,
                        "plugin: ", Integer.toHexString(hashCode()),
                        ", onPlayStateChange, ACTION_SEEK_MANUAL"
                    )
                }
            }
            else -> {
            }
        }
    }


    override fun attachToContainer(container: FrameLayout) {
        // With no loaded player the container is ignored, so this must follow load for the danmaku
        // to appear.
        if (danmakuPlayer != null) {
            danmakuPlayerBuilder?.attachContainer(danmakuPlayer!!, container)
        }

        if (DanmakuLog.isEnabled()) {
            DanmakuLog.log(
                TAG,
                "plugin: ",
                Integer.toHexString(hashCode()),
                ", bindContainer"
            )
        }
    }

    override fun setModel(videoPluginModel: IPluginModel) {
        // A model of another type leaves videoModel null, so videoId is null and no data source is
        // set from it.
        videoModel = videoPluginModel as? VideoDanmuPluginModel
        var videoId: String? = null
        // Before load the model is only stored; load later applies its videoId when it builds the
        // player.
        if (danmakuPlayer != null) {
            videoId = videoModel?.videoId
            if (!TextUtils.isEmpty(videoId)) {
                // An empty videoId leaves the data source that was set before.
                danmakuPlayer?.setDataSource(videoId!!)
            }
            if (DanmakuLog.isEnabled()) {
                DanmakuLog.log(
                    TAG,
                    "plugin: ",
                    Integer.toHexString(hashCode()),
                    ", bindModel, videoId: ",
                    videoId
                )            }
        } else {
            if (DanmakuLog.isEnabled()) {
                DanmakuLog.log(
                    TAG,
                    "plugin: ",
                    Integer.toHexString(hashCode()),
                    ", bindModel, VideoDanmakuPlayer is null, videoId: ",
                    videoModel?.videoId
                )
            }
        }
    }

    /**
     * Fills the tracker in a chain: the comic id is always the fallback text, auto-play is true
     * only when the render's context is in portrait, the page id comes from targetId and the
     * source from the model's duration. Each missing value becomes Constant.fallbackText, and the
     * result is null when no tracker was resolved or a setter returns null.
     */
    private fun buildTrackInterface() : VideoDanmakuTrackInterface? {
        return trackInterface?.setComicId(Constant.fallbackText)
            ?.setAutoPlay(
                UIUtil.getOrientation(danmakuPlayer?.render?.context) == Configuration.ORIENTATION_PORTRAIT
            )
            ?.setPageId(videoModel?.targetId ?: Constant.fallbackText)
            ?.setSource(videoModel?.let {
                // For example, a duration of 120 gives the source "120"; with no model the
                // fallback text is used.
                it.duration.toString()
            } ?: Constant.fallbackText)
    }

    /**
     * Destroying and clearing the field lets a later load build a new player and builder;
     * videoModel is kept, so a reload reuses the same videoId.
     */
    override fun unload() {
        if (danmakuPlayer != null) {
            danmakuPlayer?.destroy()
            danmakuPlayer = null
        }

        if (DanmakuLog.isEnabled()) {
            DanmakuLog.log(
                TAG,
                "plugin: ",
                Integer.toHexString(hashCode()),
                ", unLoad after, videoId: ",
                videoModel?.videoId
            )
        }
    }

    /**
     * 初始化弹幕控件
     */
    override fun load() {
        // Repeated load calls reuse the existing player and only log.
        if (danmakuPlayer == null) {
            // The player uses the application context from Global and fills its container in both
            // directions, centered; the channel selector and the text-based speed get fixed
            // values.
            danmakuPlayerBuilder = VideoDanmakuPlayer.Builder(Global.getContext())
                .setNetInterface(VideoDanmakuNetworkApi())
                .setLayoutGravity(Gravity.CENTER)
                .setLayoutWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setLayoutHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setChannelSelector(
                    SpeedChannelSelector(
                        // 默认分道 0%
                        0f
                    )
                )
                .setSpeed(
                    TextBasedDamakuSpeed(
                        0.181f,
                        0.23529999f,
                        1,
                        15
                    )
                )
            danmakuPlayer = danmakuPlayerBuilder!!.build()
            danmakuPlayer?.let {
                // The like handler shows its toast and tracks only when success is true and no
                // exception came with it.
                it.setMenuActionListener(object : DanmakuMenuActionListener {
                    override fun onMenuLike(
                        success: Boolean,
                        danmaku: IDanmaku,
                        exception: DanmakuException?
                    ) {
                        // The toast and tracking happen only when the like succeeded.
                        if (success && exception == null) {
                            KKToast.makeText(R.string.danmaku_liked_success, 0).show()
                            buildTrackInterface()?.track()
                        }
                    }

                    override fun onMenuDisdain(
                        success: Boolean,
                        danmaku: IDanmaku,
                        exception: DanmakuException?
                    ) {
                        // Unlike the like handler, the tracker reset runs whether or not the
                        // disdain succeeded.
                        if (success) {
                            KKToast.makeText(R.string.danmaku_disdain_success, 0).show()
                        }
                        buildTrackInterface()?.reset()
                    }

                    override fun onMenuDelete(
                        success: Boolean,
                        danmaku: IDanmaku,
                        exception: DanmakuException?
                    ) {
                        // A failed delete shows nothing, and no tracking is done for deletes.
                        if (success) {
                            KKToast.makeText(R.string.danmaku_delete_success, 0).show()
                        }
                    }
                })
            }

            val videoId = videoModel?.videoId
            // The source is set here only if setModel ran before load; preparing is left to
            // STATE_PREPARING.
            if (!TextUtils.isEmpty(videoId)) {
                danmakuPlayer?.let {
                    it.setDataSource(videoModel!!.videoId!!)
                }
            }
        }

        if (DanmakuLog.isEnabled()) {
            DanmakuLog.log(
                TAG,
                "plugin: ",
                Integer.toHexString(hashCode()),
                ", load, videoId: ",
                videoModel?.videoId
            )
        }
    }

    /**
     * 展示或隐藏弹幕
     */
    fun showDanmu(isShow: Boolean ) {
        // Showing resumes the player and hiding pauses it; with no player loaded only the tracker
        // and log calls run.
        if (isShow) {
            danmakuPlayer?.resume()
        } else {
            danmakuPlayer?.pause()
        }

        // Each call builds the tracker from the current model and orientation and reports the
        // visibility through setFullScreen.
        buildTrackInterface()?.setFullScreen(isShow)

        if (DanmakuLog.isEnabled()) {
            DanmakuLog.log(
                TAG,
                "plugin: ",
                Integer.toHexString(hashCode()),
                ", showDanmu, isShow: ",
                isShow
            )
        }
    }
}
