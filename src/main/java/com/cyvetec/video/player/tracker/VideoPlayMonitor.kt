/*
 * Turns player state changes into two kinds of quality reports: a rebuffer record that spans a
 * stall, and a play-result record sent when playback ends. The constructor registers a state
 * listener and a player listener on the shared view context. The state listener opens a rebuffer
 * record when the state becomes 3 or 1, closes it when the state leaves 3 or enters 1, and sends a
 * play result on terminal transitions. The player listener keeps the latest server IP, which is
 * copied into the rebuffer record when it closes. Both reports read the playerKey, which this
 * class regenerates each time state 1 is entered.
 */
package com.cyvetec.video.player.tracker

import android.os.Bundle
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.devidelevel.DeviceLevel
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.NetworkUtil
import com.cyvetec.library.base.utils.UriUtils
import com.cyvetec.library.net.quality.NetQualityManager
import com.cyvetec.video.player.app.Client
import com.cyvetec.video.player.core.KKAsyncVideoPlayer
import com.cyvetec.video.player.core.protocol.KKVideoPlayEvent
import com.cyvetec.video.player.core.protocol.KKVideoPlayerListener
import com.cyvetec.video.player.present.PlayStateChangeListener
import com.cyvetec.video.player.view.VideoPlayerViewContext

/**
 * 视频播放监控
 **/
class VideoPlayMonitor(videoPlayerContext: VideoPlayerViewContext) {


    private val playerContext = videoPlayerContext

    /**
     * Latest server IP taken from bundle events. It stays empty until one arrives, or when the
     * extra is null or lacks the key, and it is read only when a rebuffer record closes.
     */
    private var currentUrl = ""

    /**
     * Rebuffer record in progress. Each startRebuffer replaces it and reporting does not clear it,
     * so it is null only before the first start.
     */
    private var rebufferResult: VideoPlayRebufferResultModel? = null

    /**
     * Wall-clock millis of the last startRebuffer; endRebuffer subtracts it to get the stall
     * length.
     */
    private var startTime = 0L

    init {
        videoPlayerContext.statePresent.addPlayStateChangeListener(object : PlayStateChangeListener {
            override fun onPlayStateChanged(preState: Int, currentState: Int, flowReason: Int, vpAction: Int) {
                LogUtils.info("VideoPlayMonitor", "preState is $preState currentState is $currentState flowReason is $flowReason vpAction $vpAction")
                if (currentState == 1) {
                    // Runs before startRebuffer so the new rebuffer record picks up the fresh
                    // playerKey.
                    generatePlayId()
                }
                if (currentState == 3 || currentState == 1) {
                    startRebuffer(preState, currentState, flowReason)
                }
                if (preState == 3 || currentState == 1) {
                    // On entering state 1, start and end run back to back. The duration is then
                    // measured from the startTime just set, and the record is reported only if at
                    // least one millisecond has passed.
                    endRebuffer()
                }
                // && binds tighter than ||, so this reports on state 7, on state 6 unless
                // flowReason is 4, or on state 0 when vpAction is 5.
                if (currentState == 7
                        || currentState == 6 && flowReason != 4
                        || (currentState == 0 && vpAction == 5)
                ) {
                    reportPlayResult()
                }
            }
        })
        videoPlayerContext.videoPlayerPresent.addPlayerListener(object : KKVideoPlayerListener {
            override fun onBundleEvent(player: KKAsyncVideoPlayer?, extra: Bundle?) {
                currentUrl = extra?.getString(KKVideoPlayEvent.videoServerIp) ?: ""
            }

            override fun onPlayEvent(player: KKAsyncVideoPlayer?, event: Int, extra: Bundle?) {
            }

        })
    }


    private fun startRebuffer(preState: Int, currentState: Int, flowReason: Int) {
        rebufferResult = VideoPlayRebufferResultModel()
        // Play is the fallback. flowReason is checked before preState, so preState 2 with
        // flowReason 21 gives Seek, not Decode.
        var rebufferType = VideoPlayRebufferResultModel.RebufferType.Play
        // flow reasons 20 and 21 are seeks; early states 0..2 mean the first decode
        if (flowReason == 20 || flowReason == 21) {
            rebufferType = VideoPlayRebufferResultModel.RebufferType.Seek
        } else if (preState == 0 || preState == 1 || preState == 2) {
            rebufferType = VideoPlayRebufferResultModel.RebufferType.Decode
        }
        rebufferResult?.deviceLevel = DeviceLevel.judgeDeviceLevel(Global.getContext())
        rebufferResult?.model = Client.model
        // The speed is cut to an Int before it becomes text, so 512.9 is sent as 512.
        rebufferResult?.netDownSpeed = NetQualityManager.currentSpeed.toInt().toString()
        rebufferResult?.osVersion = Client.releaseVersion
        rebufferResult?.playerName = playerContext.videoPlayerPresent.playModel?.cacheKey ?: ""
        rebufferResult?.videoPlayId = playerContext.videoPlayerPresent.playerKey ?: ""
        rebufferResult?.rebufferType = rebufferType.name
        // Position of the active player, or 0 when no player is active.
        rebufferResult?.rebufferVbr = playerContext.videoPlayerPresent.activatePlayer()?.getPosition() ?: 0
        rebufferResult?.videoHeight = playerContext.videoPlayerPresent.playModel?.danmuCount?.toLong() ?: 0
        rebufferResult?.videoWidth = playerContext.videoPlayerPresent.playModel?.startTime ?: 0
        rebufferResult?.videoUrl = playerContext.videoPlayerPresent.playModel?.title ?: ""
        rebufferResult?.videoHost = UriUtils.getHost(playerContext.videoPlayerPresent.playModel?.title ?: "")
        rebufferResult?.videoPlayTime = playerContext.screenMode.toLong()
        rebufferResult?.videoSourceId = playerContext.videoPlayerPresent.playModel?.videoUrl
        val url = playerContext.videoPlayerPresent.playModel?.title ?: ""
        // 1 for a title starting with http, otherwise 0, which includes an empty title.
        rebufferResult?.videoSourceType = if (url.startsWith("http") || url.startsWith("https")) 1 else 0
        rebufferResult?.networkType = NetworkUtil.getRecordedNetworkClass()
        // Set last, after every field is filled, so the measured stall leaves out this setup work.
        startTime = System.currentTimeMillis()
    }

    private fun endRebuffer() {
        // Copied before the duration check, so even a record that is not reported holds the latest
        // server IP.
        rebufferResult?.serverIp = currentUrl
        val playDuration = System.currentTimeMillis() - startTime
        // Zero or negative elapsed time, as when start and end fall in the same millisecond, skips
        // the report.
        if (playDuration <= 0) {
            return
        }
        rebufferResult?.rebufferDuration = playDuration
        rebufferResult?.reportResult()
    }

    private fun reportPlayResult() {
        // A new model on each call, so play results share no state with the rebuffer record.
        val playResultModel = VideoPlayResultModel()
        playResultModel.deviceLevel = DeviceLevel.judgeDeviceLevel(Global.getContext())
        playResultModel.model = Client.model
        playResultModel.osVersion = Client.releaseVersion
        playResultModel.playerName = playerContext.videoPlayerPresent.playModel?.cacheKey ?: ""
        playResultModel.videoHeight = playerContext.videoPlayerPresent.playModel?.danmuCount?.toLong() ?: 0
        playResultModel.videoWidth = playerContext.videoPlayerPresent.playModel?.startTime ?: 0
        playResultModel.videoUrl = playerContext.videoPlayerPresent.playModel?.title ?: ""
        playResultModel.videoHost = UriUtils.getHost(playerContext.videoPlayerPresent.playModel?.title ?: "")
        val url = playerContext.videoPlayerPresent.playModel?.title ?: ""
        playResultModel.videoSourceType = if (url.startsWith("http") || url.startsWith("https")) 1 else 0
        playResultModel.videoSourceId = playerContext.videoPlayerPresent.playModel?.videoUrl
        playResultModel.videoPlayId = playerContext.videoPlayerPresent.playerKey ?: ""
        playResultModel.videoPlayTime = playerContext.screenMode.toLong()
        playResultModel.reportResult()
    }

    private fun generatePlayId() {
        // Joins the device id, the video URL and the current millis. A null playModel adds the
        // text null, and the millis give each entry into state 1 a new id.
        playerContext.videoPlayerPresent.playerKey = Client.getEncodedDeviceId() + playerContext.videoPlayerPresent.playModel?.videoUrl + System.currentTimeMillis()
    }


}
