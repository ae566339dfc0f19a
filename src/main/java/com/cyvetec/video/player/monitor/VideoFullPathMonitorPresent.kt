/*
 * Gathers one playback session's timings, decoder figures, error code and action trail into a
 * PlayFullPathMonitorResult, and reports it through track(). The constructor registers two
 * listeners on the given view context. The first is a play-state listener: it opens a new result
 * on state 1 and appends PlayFlowModel entries on states 3 and 6. It finalises the result on state
 * 7, on state 6 when the trail is non-empty, and on state 0 with reason 5 or 7. The second is a
 * player-event listener that copies values from event bundles into whatever result is open. Both
 * listeners share the nullable result and the flowModels list, so player events that arrive while
 * no result is open are dropped by the safe calls, but trail entries still accumulate.
 */
package com.cyvetec.video.player.monitor

import android.os.Bundle

import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.video.player.core.KKAsyncVideoPlayer
import com.cyvetec.video.player.core.protocol.KKVideoPlayEvent
import com.cyvetec.video.player.core.protocol.KKVideoPlayerListener
import com.cyvetec.video.player.monitor.model.PlayFlowModel
import com.cyvetec.video.player.monitor.model.PlayFullPathMonitorResult
import com.cyvetec.video.player.present.PlayStateChangeListener
import com.cyvetec.video.player.view.VideoPlayerViewContext

/**
 * The context is not stored as a property, but both listener objects capture it so they can read
 * screenMode, currentPosition() and currentFlowModel() when events arrive.
 */
class VideoFullPathMonitorPresent constructor(videoPlayerContext: VideoPlayerViewContext) {

    /**
     * Holds the open session's result; it is null before the first state 1 and again after each
     * finalisation, until the next state 1.
     */
    private var playFullPathMonitorResult: PlayFullPathMonitorResult? = null
    /**
     * Copied into videoLoadCost on state 1, where calculateDuration uses it as the start point, so
     * it must be set before preparing begins. If it keeps its default of -1, or is null (which
     * becomes -1 through the elvis), the start-to-render cost reports -1.
     */
    var startTimestamp: Long? = -1L
    /**
     * The ordered action trail shared by both listeners. eventResume inserts at index 0, the state
     * events append, and every finalising path clears the list after track().
     */
    var flowModels: MutableList<PlayFlowModel> = mutableListOf()

    init {
        videoPlayerContext.statePresent.addPlayStateChangeListener(object : PlayStateChangeListener {
            override fun onPlayStateChanged(oldState: Int, newState: Int, extra: Int, reason: Int) {
                when (newState) {
                    // idle
                    0 -> {
                        // Only reasons 5 and 7 finalise on idle; any other reason leaves the open
                        // result and its trail untouched.
                        when (reason) {
                            5, 7 -> {
                                playFullPathMonitorResult?.flowList = flowModels
                                // toInt() truncates the Long difference; a -1 from
                                // calculateDuration stays -1.
                                playFullPathMonitorResult?.start2FirstRenderCost = calculateDuration().toInt()
                                playFullPathMonitorResult?.averageBitrate = calculateStallDuration()

                                LogUtils.error("zhangsan STATE_IDLE playFullPathMonitorResult?.track() playFullPathMonitorResult hash = ${playFullPathMonitorResult?.hashCode() ?: 0}")
                                LogUtils.error("zhangsan STATE_IDLE videoContext hash = ${videoPlayerContext.hashCode()}")

                                // track() runs before the field is nulled; after this point,
                                // player events write into nothing until the next state 1 creates
                                // a new result.
                                playFullPathMonitorResult?.track()
                                playFullPathMonitorResult = null
                                flowModels.clear()
                            }
                        }
                    }
                    // preparing
                    1 -> {
                        // Each state 1 replaces the field with a fresh result. A previous result
                        // that was never finalised is discarded without track(), and flowModels is
                        // not cleared here, so earlier trail entries carry into the new session.
                        playFullPathMonitorResult = PlayFullPathMonitorResult()
                        LogUtils.error("zhangsan STATE_PREPARING playFullPathMonitorResult hash = ${playFullPathMonitorResult?.hashCode() ?: 0}")
                        LogUtils.error("zhangsan STATE_PREPARING videoContext hash = ${videoPlayerContext.hashCode()}")
                        // The stored value is later treated as the start timestamp:
                        // calculateDuration subtracts it from startTime.
                        playFullPathMonitorResult?.videoLoadCost =
                            startTimestamp;
                    }
                    3 -> {
                        // Appended whether or not a result is open, so loading entries recorded
                        // before state 1 still end up in the next session's flowList.
                        val model = PlayFlowModel()
                        model.action = "loading"
                        model.actionTs = System.currentTimeMillis()
                        model.currentProgress = videoPlayerContext.screenMode
                        flowModels.add(model)
                    }
                    6 -> {
                        // An empty trail skips the whole block, leaving the result open and
                        // unreported on this state.
                        if (flowModels.isNotEmpty()) {
                            val model = PlayFlowModel()
                            model.action = "destroy"
                            model.actionTs = System.currentTimeMillis()
                            // The position is read from the player at the moment the state
                            // changes, before the result is finalised.
                            model.currentProgress = videoPlayerContext.videoPlayerPresent.currentPosition()
                            flowModels.add(model)

                            playFullPathMonitorResult?.flowList = flowModels
                            // isCompletePlay is set to 1 only on this path; the idle and state 7
                            // paths leave it at whatever PlayFullPathMonitorResult starts with.
                            playFullPathMonitorResult?.isCompletePlay = 1
                            playFullPathMonitorResult?.start2FirstRenderCost = calculateDuration().toInt()
                            playFullPathMonitorResult?.averageBitrate = calculateStallDuration()
                            playFullPathMonitorResult?.track()
                            playFullPathMonitorResult = null
                            flowModels.clear()
                        }
                    }
                    // Finalises unconditionally, even with an empty trail; with no open result it
                    // only clears flowModels.
                    7 -> {
                        playFullPathMonitorResult?.flowList = flowModels
                        playFullPathMonitorResult?.start2FirstRenderCost = calculateDuration().toInt()
                        playFullPathMonitorResult?.averageBitrate = calculateStallDuration()
                        playFullPathMonitorResult?.track()
                        playFullPathMonitorResult = null
                        flowModels.clear()
                    }
                }
            }
        })
        // Every branch below writes into the current result through safe calls, so values that
        // arrive while the field is null are lost.
        videoPlayerContext.videoPlayerPresent.addPlayerListener(object : KKVideoPlayerListener {
            override fun onPlayEvent(player: KKAsyncVideoPlayer?, event: Int, bundle: Bundle?) {
                if (event == KKVideoPlayEvent.decodeEventF) {
                    // Bundle.getInt and getLong return 0 for a missing key, so type is null only
                    // when the bundle itself is null. A bundle without the type key counts as type
                    // 0 and fills seekCost, with a bitrate of 0 if that key is missing too.
                    val type: Int? = bundle?.getInt(KKVideoPlayEvent.mediaInfoType)
                    val bitRate: Long? = bundle?.getLong(KKVideoPlayEvent.mediaInfoBitrate)
                    // Only types 0 and 1 are recorded; any other type leaves both costs unchanged.
                    // Both costs feed calculateStallDuration.
                    if (type != null) {
                        if (type == 0) {
                            playFullPathMonitorResult?.seekCost = bitRate
                        }else if (type == 1) {
                            playFullPathMonitorResult?.bufferCost = bitRate
                        }
                    }
                } else if (event == KKVideoPlayEvent.decodeEventC) {
                    ///音频解码器创建耗时
                    val audioCreateDecoderCost: Int? = bundle?.getInt(KKVideoPlayEvent.audioCreateDecoderCost)
                    ///音频初次解码时间
                    val audioFirstCost: Int? = bundle?.getInt(KKVideoPlayEvent.audioDecoderFirstCost)
                    val audioFirstSize: Long? = bundle?.getLong(KKVideoPlayEvent.audioFirstSize)
                    // Missing keys arrive as 0, not null, so a decodeEventC bundle without these
                    // keys overwrites earlier values with zeros.
                    playFullPathMonitorResult?.audioCreateDecoderCost = audioCreateDecoderCost
                    playFullPathMonitorResult?.audioDecoderFirstCost = audioFirstCost
                    playFullPathMonitorResult?.audioFirstSize = audioFirstSize

                } else if (event == KKVideoPlayEvent.decodeEventD) {
                    ///视频解码器创建耗时
                    val videoCreateDecoderCost: Int? = bundle?.getInt(KKVideoPlayEvent.videoCreateDecoderCost)
                    ///视频初次解码时间
                    val videoFirstCost: Int? = bundle?.getInt(KKVideoPlayEvent.videoDecoderFirstCost)
                    val videoFirstSize: Long? = bundle?.getLong(KKVideoPlayEvent.videoFirstSize)

                    // Same pattern for the video decoder: a missing key stores 0, and only a null
                    // bundle stores null.
                    playFullPathMonitorResult?.videoCreateDecoderCost = videoCreateDecoderCost
                    playFullPathMonitorResult?.videoDecoderFirstCost = videoFirstCost
                    playFullPathMonitorResult?.videoFirstSize = videoFirstSize
                } else if (event == KKVideoPlayEvent.decodeEventE) {
                    ///视频首包头耗时
                    val firstHeaderDataCost: Int? = bundle?.getInt(KKVideoPlayEvent.firstHeaderDataLoadCost)
                    ///视频首包头大小
                    val firstHeaderDataSize: Long? = bundle?.getLong(KKVideoPlayEvent.firstHeaderDataSize)
                    // As above, a missing key stores 0; a null bundle stores null.
                    playFullPathMonitorResult?.firstMediaHeaderLoaderCost = firstHeaderDataCost
                    playFullPathMonitorResult?.firstMediaHeaderSize = firstHeaderDataSize
                } else if (event == KKVideoPlayEvent.eventResume) {
                    // The presenter's current flow model goes to the front of the trail, ahead of
                    // entries appended by state changes.
                    val model = videoPlayerContext.videoPlayerPresent.currentFlowModel()
                    model?.let {
                        flowModels.add(0,it)
                    }
                    // startTime is overwritten on every resume, so calculateDuration measures up
                    // to the last resume before finalisation, not the first.
                    playFullPathMonitorResult?.successStarted = 1
                    playFullPathMonitorResult?.startTime = System.currentTimeMillis()
                    // getString returns null for a missing key, so decodeMode becomes null rather
                    // than keeping an earlier value.
                    playFullPathMonitorResult?.decodeMode = bundle?.getString(KKVideoPlayEvent.aliListDecodeMode);
                } else if (event == KKVideoPlayEvent.eventFinish) {
                    val error: String? = bundle?.getString(KKVideoPlayEvent.errorKey)
                    // Error strings that match neither constant leave errorType and errorMsg
                    // unchanged. Across all error branches the last matching write wins, so a
                    // later event can replace an earlier code.
                    when (error) {
                        KKVideoPlayEvent.errorDemuxerOpenStream -> {
                            playFullPathMonitorResult?.errorType = 1000
                            playFullPathMonitorResult?.errorMsg = "打开流失败"
                        }
                        KKVideoPlayEvent.errorNetHttp403 -> {
                            playFullPathMonitorResult?.errorType = 1001
                            playFullPathMonitorResult?.errorMsg = "防盗链或http403"
                        }
                    }
                } else if (event == KKVideoPlayEvent.eventRetry) {
                    // Codes 1002 to 1004 come from this event; an unmatched or missing error
                    // string changes nothing.
                    val error: String? = bundle?.getString(KKVideoPlayEvent.errorKey);
                    when (error) {
                        KKVideoPlayEvent.errorDecodeBase -> {
                            playFullPathMonitorResult?.errorType = 1002
                            playFullPathMonitorResult?.errorMsg = "解码base错误"
                        }
                        KKVideoPlayEvent.errorDecodeVideo -> {
                            playFullPathMonitorResult?.errorType = 1003
                            playFullPathMonitorResult?.errorMsg = "视频解码错误"
                        }
                        KKVideoPlayEvent.errorDecodeAudio -> {
                            playFullPathMonitorResult?.errorType = 1004
                            playFullPathMonitorResult?.errorMsg = "音频解码错误"
                        }
                    }
                } else if (event == KKVideoPlayEvent.eventProgress) {
                    // Sets code 1005 without reading the bundle, overwriting any error code
                    // recorded earlier in the session.
                    playFullPathMonitorResult?.errorType = 1005
                    playFullPathMonitorResult?.errorMsg = "未知的网络错误"

                } else if (event == KKVideoPlayEvent.eventRenderStart) {
                    // Maps this event's error string to codes 1006 to 1026; a null bundle or an
                    // unknown string leaves the current error fields as they are.
                    val error: String? = bundle?.getString(KKVideoPlayEvent.errorKey)
                    when (error) {
                        KKVideoPlayEvent.errorUnknown -> {
                            playFullPathMonitorResult?.errorType = 1006
                            playFullPathMonitorResult?.errorMsg = "未知错误"
                        }
                        KKVideoPlayEvent.errorOpenUrl -> {
                            playFullPathMonitorResult?.errorType = 1007
                            playFullPathMonitorResult?.errorMsg = "打开URL失败"
                        }
                        KKVideoPlayEvent.errorInvalidStream -> {
                            playFullPathMonitorResult?.errorType = 1008
                            playFullPathMonitorResult?.errorMsg = "无效的流"
                        }
                        KKVideoPlayEvent.errorLoadingTimeout -> {
                            playFullPathMonitorResult?.errorType = 1009
                            playFullPathMonitorResult?.errorMsg = "加载超时"
                        }
                        KKVideoPlayEvent.errorDatasourceEmpty -> {
                            playFullPathMonitorResult?.errorType = 1010
                            playFullPathMonitorResult?.errorMsg = "数据源为空"
                        }
                        KKVideoPlayEvent.errorNetworkUnsupport -> {
                            playFullPathMonitorResult?.errorType = 1011
                            playFullPathMonitorResult?.errorMsg = "协议不支持"
                        }
                        KKVideoPlayEvent.errorNetworkResolve -> {
                            playFullPathMonitorResult?.errorType = 1012
                            playFullPathMonitorResult?.errorMsg = "不能解析域名"
                        }
                        KKVideoPlayEvent.errorNetworkConnectTimeout -> {
                            playFullPathMonitorResult?.errorType = 1013
                            playFullPathMonitorResult?.errorMsg = "网络连接超时"
                        }
                        KKVideoPlayEvent.errorNetworkCouldNotConnect -> {
                            playFullPathMonitorResult?.errorType = 1014
                            playFullPathMonitorResult?.errorMsg = "无法连接服务器"
                        }
                        KKVideoPlayEvent.errorNetworkHttp404 -> {
                            playFullPathMonitorResult?.errorType = 1015
                            playFullPathMonitorResult?.errorMsg = "404错误"
                        }
                        KKVideoPlayEvent.errorNetworkHttp4xx -> {
                            playFullPathMonitorResult?.errorType = 1016
                            playFullPathMonitorResult?.errorMsg = "4xx错误"
                        }
                        KKVideoPlayEvent.errorNetworkHttp5xx -> {
                            playFullPathMonitorResult?.errorType = 1017
                            playFullPathMonitorResult?.errorMsg = "5xx错误"
                        }
                        KKVideoPlayEvent.errorNetworkHttpRange -> {
                            playFullPathMonitorResult?.errorType = 1018
                            playFullPathMonitorResult?.errorMsg = "不支持Range请求"
                        }
                        KKVideoPlayEvent.errorNetworkHttp400 -> {
                            playFullPathMonitorResult?.errorType = 1019
                            playFullPathMonitorResult?.errorMsg = "400错误"
                        }
                        KKVideoPlayEvent.errorCodecUnknown -> {
                            playFullPathMonitorResult?.errorType = 1020
                            playFullPathMonitorResult?.errorMsg = "未知解码错误"
                        }
                        KKVideoPlayEvent.errorCodecVideoUnsupport -> {
                            playFullPathMonitorResult?.errorType = 1021
                            playFullPathMonitorResult?.errorMsg = "视频编码格式不支持"
                        }
                        KKVideoPlayEvent.errorCodecAudioUnsupport -> {
                            playFullPathMonitorResult?.errorType = 1022
                            playFullPathMonitorResult?.errorMsg = "音频编码格式不支持"
                        }
                        KKVideoPlayEvent.errorGeneralUnknown -> {
                            playFullPathMonitorResult?.errorType = 1023
                            playFullPathMonitorResult?.errorMsg = "标准错误"
                        }
                        KKVideoPlayEvent.errorGeneralEperm -> {
                            playFullPathMonitorResult?.errorType = 1024
                            playFullPathMonitorResult?.errorMsg = "标准错误-1，操作不允许等"
                        }
                        KKVideoPlayEvent.errorGeneralEnoent -> {
                            playFullPathMonitorResult?.errorType = 1025
                            playFullPathMonitorResult?.errorMsg = "标准错误-2，文件不存在等"
                        }
                        KKVideoPlayEvent.errorGeneralEio -> {
                            playFullPathMonitorResult?.errorType = 1026
                            playFullPathMonitorResult?.errorMsg = "标准错误-5，IO错误等"
                        }
                    }
                }
            }

            // Bundle events are ignored; only onPlayEvent contributes data.
            override fun onBundleEvent(player: KKAsyncVideoPlayer?, bundle: Bundle?) {

            }
        })
    }

    // Time from the recorded load start to playback start; -1 when either is missing.
    private fun calculateDuration(): Long {
        // startTime is the end point and videoLoadCost the start point; each falls back to -1 when
        // the result or the field is null.
        val loadEndMs = playFullPathMonitorResult?.startTime ?: -1
        val loadStartMs = playFullPathMonitorResult?.videoLoadCost ?: -1
        var duration = -1L
        // A real stored value of -1 is indistinguishable from a missing one here. Example:
        // startTime 1500 and videoLoadCost 1200 give 300; a null startTime gives -1 whatever the
        // start value is.
        if (loadEndMs == -1L || loadStartMs == -1L) return -1
        duration = (loadEndMs - loadStartMs)
        return duration
    }

    // Sum of buffer and seek cost, or whichever one is set; -1 when neither is.
    private fun calculateStallDuration(): Long {
        // Both costs default to -1 when absent. A stored 0, which a bundle with a missing bitrate
        // key produces, counts as set.
        var bufferCost = playFullPathMonitorResult?.bufferCost ?: -1
        var seekCost = playFullPathMonitorResult?.seekCost ?: -1
        // Example: bufferCost 40 and seekCost 25 give 65. Buffer 40 with no seek gives 40. No
        // buffer with seek 25 gives 25. Neither gives the seek default, -1.
        return if (bufferCost != -1L && seekCost != -1L) {
            bufferCost + seekCost
        } else if (bufferCost != -1L) {
            bufferCost
        } else {
            seekCost
        }
    }

}
