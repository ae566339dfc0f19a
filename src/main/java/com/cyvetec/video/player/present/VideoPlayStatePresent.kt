/*
 * Runs a numeric playback state machine. onPlayEvent maps each player event to a requested target
 * state and reason code, and each request passes through the stateInterceptors chain and then
 * checkTransitionRules. Only an applied change writes flowReason and currentState and notifies the
 * listeners: regular listeners first, then mirror listeners, all with the same old state, new
 * state, reason and action. Video-size and render-start events skip the state machine and go
 * straight to their own listener lists.
 */
package com.cyvetec.video.player.present

import android.content.Context
import android.os.Bundle
import com.cyvetec.library.base.inteceptor.Chain
import com.cyvetec.library.base.inteceptor.ChainCallback
import com.cyvetec.library.base.inteceptor.Interceptor
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.video.player.core.KKVideoPlayerManager
import com.cyvetec.video.player.core.protocol.KKVideoPlayEvent
import com.cyvetec.video.player.model.VideoPlayModelProtocol
import com.cyvetec.video.player.plugin.stateintercept.StateInterceptModel
import com.cyvetec.video.player.view.VideoPlayerViewContext
import java.util.concurrent.CopyOnWriteArrayList

/**
 * playerContext supplies the play model used as interceptor input, and its isFullScreen flag is
 * toggled around every dispatch.
 */
class VideoPlayStatePresent(val playerContext: VideoPlayerViewContext) {
    private var context: Context? = null
    private val tag = "VideoPlayStatePresent"
    /**
     * Duplicates are blocked only by addPlayStateChangeListener. addPlayStateChangeListenerAtHead
     * can insert a listener that is already present, and that listener is then called once per
     * entry.
     */
    private val playStateChangeListeners: MutableList<PlayStateChangeListener> = ArrayList()
    private val mirrorPlayStateListeners: MutableList<PlayStateChangeListener> = ArrayList()
    private val videoSizeChangeListeners: MutableList<VideoSizeChangeListener> = ArrayList()
    private val videoRenderStartListeners: MutableList<VideoRenderStartListener> = ArrayList()
    private var videoUrl: String? = null
    /**
     * Reason of the last applied change. It is written only when a change is applied, so a skipped
     * or intercepted request leaves the earlier reason in place.
     */
    var flowReason = 0
    /**
     * Starts at 0 and is changed only inside onStateChangeApplied.
     */
    var currentState = 0
        private set
    /**
     * Nothing in this class writes action. It is copied into every intercept model and passed to
     * every state listener.
     */
    var action = 0
        set(value) {
            if (field == value) {
                return
            }
            field = value
        }
    /**
     * Each dispatch gives the whole list to a new Chain. A copy-on-write list lets interceptors be
     * added or removed while another thread iterates it.
     */
    val stateInterceptors = CopyOnWriteArrayList<Interceptor<StateInterceptModel>>()

    /**
    添加PlayStateChangeListener  位置：在队尾
     */
    fun addPlayStateChangeListener(playStateChangeListener: PlayStateChangeListener) {
        if (!playStateChangeListeners.contains(playStateChangeListener))
            playStateChangeListeners.add(playStateChangeListener)
    }

    /**
    添加PlayStateChangeListener  位置：在队首
     */
    fun addPlayStateChangeListenerAtHead(playStateChangeListener: PlayStateChangeListener) {
        // There is no contains check, unlike the tail variant.
        playStateChangeListeners.add(0, playStateChangeListener)
    }

    /**
    移除PlayStateChangeListener
     */
    fun removePlayStateChangeListener(playStateChangeListener: PlayStateChangeListener) {
        playStateChangeListeners.remove(playStateChangeListener)
    }

    /**
    添加PlayStateChangeListener  位置：在队尾  注意：镜像Listener在整个listener列表的最后优先回调！
     */
    fun addMirrorPlayStateListener(playStateChangeListener: PlayStateChangeListener) {
        if (!mirrorPlayStateListeners.contains(playStateChangeListener))
            mirrorPlayStateListeners.add(playStateChangeListener)
    }

    /**
    添加VideoSizeChangeListener
     */
    fun addVideoSizeChangeListener(videoSizeChangedListener: VideoSizeChangeListener) {
        // There is no duplicate check, so adding the same listener twice makes it fire twice.
        videoSizeChangeListeners.add(videoSizeChangedListener)
    }

    /**
    添加VideoRenderStartListener
     */
    fun addVideoRenderStartListener(videoRenderStartListener: VideoRenderStartListener) {
        videoRenderStartListeners.add(videoRenderStartListener)
    }

    fun requestStateChange(newState: Int, reason: Int) {
        // fromState is the state at request time. The change itself happens only if the chain and
        // the rules call onStateChangeApplied.
        dispatchStateChange(currentState, newState, object : RequestFlowStateCallBack {
            override fun onStateChangeApplied() {
                LogUtils.info(KKVideoPlayerManager.tag, "$tag flowReason is $reason preState is $currentState newState is $newState  videoUrl is $videoUrl")
                flowReason = reason
                // The old state is captured before it is overwritten, so listeners receive both
                // the old and the new value.
                val preState = currentState
                currentState = newState

                // The listeners are iterated from a snapshot, so a listener can add or remove
                // state listeners during its callback without disturbing this loop.
                val tempListenerList = ArrayList<PlayStateChangeListener>(playStateChangeListeners)
                for (listener in tempListenerList) {
                    listener.onPlayStateChanged(preState, newState, reason, action)
                }

                // Mirror listeners are notified after every regular listener and iterate the live
                // list.
                for (mirrorListener in mirrorPlayStateListeners) {
                    mirrorListener.onPlayStateChanged(preState, newState, reason, action)
                }
            }

            // A skipped change touches neither the state, the reason, nor any listener.
            override fun onStateChangeSkipped() {
            }

        })
    }

    /**
     * Builds an intercept model, falling back to an empty VideoPlayModelProtocol when playModel is
     * null, and runs every interceptor over it. On success, the transition rules use the returned
     * model's fromState, toState and callback, so an interceptor can change any of them.
     */
    private fun dispatchStateChange(fromState: Int, toState: Int, callback: RequestFlowStateCallBack) {
        // The flag is set true for the whole interceptor chain and restored to its earlier value on
        // both success and failure before the rules are checked.
        val wasFullScreen = playerContext.isFullScreen
        playerContext.isFullScreen = true
        val model = StateInterceptModel(playerContext.videoPlayerPresent.playModel ?: VideoPlayModelProtocol(), fromState, toState, action, false, callback)
        val chain = Chain<StateInterceptModel>()
        chain.addInterceptors(stateInterceptors)
                .start(model, object : ChainCallback<StateInterceptModel> {
                    override fun onSuccess(data: StateInterceptModel) {
                        onInterceptResult(data as StateInterceptModel?)
                    }

                    // A failing chain does not block the request: the original states and callback
                    // go through the rules as if no interceptors existed.
                    override fun onFailed(e: Throwable?) {
                        playerContext.isFullScreen = wasFullScreen
                        checkTransitionRules(fromState, toState, callback)
                    }

                    fun onInterceptResult(data: StateInterceptModel?) {
                        playerContext.isFullScreen = wasFullScreen
                        // With null data nothing further happens, because data?.let is skipped and
                        // neither callback is called.
                        if (data == null) {
                            LogUtils.info(KKVideoPlayerManager.tag, "$tag 状态机拦截器执行异常，返回数据为空")
                        }
                        // An intercepted model is dropped only when currentState has moved since
                        // the request was made. For example, a 3→4 request is intercepted while
                        // another request has already set state 7; since 3 ≠ 7, neither callback
                        // is called. If the state has not moved, the model still goes through the
                        // rules.
                        if (data?.isIntercepted == true && currentState != data.fromState) {
                            LogUtils.info(KKVideoPlayerManager.tag, "$tag 状态机拦截器执行异常，被拦截的状态已被更改为 $currentState 动作为 $action 原因为 $flowReason")
                            return
                        }
                        data?.let {
                            checkTransitionRules(it.fromState, it.toState, it.requestFlowStateCallBack)
                        }
                    }
                })
    }

    // Applies the change unless the target state is redundant for the current one; unknown states do nothing.
    private fun checkTransitionRules(fromState: Int, toState: Int, callback: RequestFlowStateCallBack) {
        // The check uses the given fromState, not currentState. A request to the same state is
        // always skipped, and from 1, 5 or 6 a request to 3 is skipped too. For example, 5→3 is
        // skipped and 5→4 is applied. A fromState outside 0..7 calls neither callback, so the
        // request is lost silently.
        when (fromState) {
            0 -> {
                if (toState != 0) {
                    callback.onStateChangeApplied()
                } else {
                    callback.onStateChangeSkipped()
                }
            }
            1 -> {
                if (toState != 1 &&
                    toState != 3) {
                    callback.onStateChangeApplied()
                } else {
                    callback.onStateChangeSkipped()
                }
            }
            2 -> {
                if (toState != 2) {
                    callback.onStateChangeApplied()
                } else {
                    callback.onStateChangeSkipped()
                }
            }
            3 -> {
                if (toState != 3) {
                    callback.onStateChangeApplied()
                } else {
                    callback.onStateChangeSkipped()
                }
            }
            4 -> {
                if (toState != 4) {
                    callback.onStateChangeApplied()
                } else {
                    callback.onStateChangeSkipped()
                }
            }
            5 -> {
                if (toState != 3 &&
                    toState != 5) {
                    callback.onStateChangeApplied()
                } else {
                    callback.onStateChangeSkipped()
                }
            }
            6 -> {
                if (toState != 3 &&
                    toState != 6) {
                    callback.onStateChangeApplied()
                } else {
                    callback.onStateChangeSkipped()
                }
            }
            7 -> {
                if (toState != 7) {
                    callback.onStateChangeApplied()
                } else {
                    callback.onStateChangeSkipped()
                }
            }
            else -> {
            }
        }
    }

    /**
     * The context and URL are stored first, so the logs of the requests made below carry this URL.
     * Event values with no branch are ignored.
     */
    fun onPlayEvent(context: Context, videoUrl: String?, event: Int, param: Bundle?) {
        this.context = context
        this.videoUrl = videoUrl
        when (event) {
            KKVideoPlayEvent.eventPause -> {
                LogUtils.info(KKVideoPlayerManager.tag, "onPlayEvent event is PLAY_EVT_PLAY_BEGIN videoUrl is $videoUrl")
                // From state 4 the request is made, but the rules then skip 4→4.
                if (currentState == 5 ||
                    currentState == 4 ||
                    currentState == 3 ||
                    currentState == 7) {
                    requestStateChange(4, 3)
                } else {
                    LogUtils.info(KKVideoPlayerManager.tag, "PLAY_EVT_PLAY_BEGIN error currentState $currentState videoUrl is $videoUrl")
                }
            }
            KKVideoPlayEvent.eventResume -> {
                LogUtils.info(KKVideoPlayerManager.tag, "onPlayEvent event is PLAY_EVT_FIRST_I_FRAME videoUrl is $videoUrl")
                playerContext.videoPlayerPresent.setOutlineModel(playerContext.videoPlayerPresent.outlineModel)
                // Render-start listeners fire on this event in every state, before any state
                // request.
                for (listener in videoRenderStartListeners) {
                    listener.onVideoRenderStart()
                }
                when (currentState) {
                    1, 2, 3 ->
                        requestStateChange(4, 3)
                    // States 0, 5 and 6, and any other value, only log.
                    4 -> { }
                    7 ->
                        requestStateChange(4, 3)
                    else -> {
                        LogUtils.info(KKVideoPlayerManager.tag, "PLAY_EVT_FIRST_I_FRAME error currentState $currentState videoUrl is $videoUrl")
                    }
                }
            }
            KKVideoPlayEvent.eventBufferStart -> {
                LogUtils.info(KKVideoPlayerManager.tag, "onPlayEvent event is PLAY_EVT_LOADING_END videoUrl is $videoUrl")
                if (currentState == 3) {
                    requestStateChange(4, 3)
                }
            }
            // The plain value 7 shares this branch with eventSeek.
            KKVideoPlayEvent.eventSeek, 7 -> {
                LogUtils.info(KKVideoPlayerManager.tag, "onPlayEvent event is PLAY_EVT_LOADING videoUrl is $videoUrl")
                // From states 1, 3, 5 and 6 the rules skip a request for 3, so this has no effect
                // there.
                requestStateChange(3, 3)
            }
            KKVideoPlayEvent.infoNetSpeedEvent -> {
                LogUtils.info(KKVideoPlayerManager.tag, "onPlayEvent event is PLAY_EVT_PAUSE_2_PLAY videoUrl is $videoUrl")
                if (currentState == 5) {
                    requestStateChange(4, 3)
                }
            }
            KKVideoPlayEvent.infoCacheEvent -> {
                LogUtils.info(KKVideoPlayerManager.tag, "onPlayEvent event is PLAY_EVT_PLAY_END videoUrl is $videoUrl")
                requestStateChange(6, 3)
            }
            KKVideoPlayEvent.eventProgress -> {
                LogUtils.info(KKVideoPlayerManager.tag, "onPlayEvent event is PLAY_EVT_FRAMEWORK_HUNT_LOADING videoUrl is $videoUrl")
                requestStateChange(3, 3)
            }
            KKVideoPlayEvent.eventBufferEnd -> {
                LogUtils.info(KKVideoPlayerManager.tag, "onPlayEvent event is PLAY_ERR_NET_DISCONNECT videoUrl is $videoUrl")
                // Target 7 is requested with reasons 7, 5, 6 or an error code. Once the state is
                // 7, further 7 requests are skipped, so flowReason keeps the first reason.
                requestStateChange(7, 7)
            }
            KKVideoPlayEvent.eventFinish -> {
                LogUtils.info(KKVideoPlayerManager.tag, "onPlayEvent event is PLAY_ERR_KEY_URL_TIME_EXPIRED videoUrl is $videoUrl")
                requestStateChange(7, 5)
            }
            KKVideoPlayEvent.eventRetry -> {
                LogUtils.info(KKVideoPlayerManager.tag, "onPlayEvent event is PLAY_ERR_DECODE videoUrl is $videoUrl")
                requestStateChange(7, 6)
            }
            KKVideoPlayEvent.eventRenderStart -> {
                LogUtils.info(KKVideoPlayerManager.tag, "onPlayEvent event is PLAY_ERR_OTHER videoUrl is $videoUrl")
                // If param is null the reason is 0. Bundle.getInt also returns 0 when the key is
                // absent.
                requestStateChange(7, param?.getInt("InnerPlayerErrorCode") ?: 0)
            }
            KKVideoPlayEvent.infoVideoSizeEvent -> {
                // A missing param yields 0 for each value. The third value is read from the
                // videoDuration key and passed on as rotationDegree.
                val videoWidth = param?.getInt(KKVideoPlayEvent.videoWidth) ?: 0
                val videoHeight = param?.getInt(KKVideoPlayEvent.videoHeight) ?: 0
                val rotationDegree = param?.getInt(KKVideoPlayEvent.videoDuration) ?: 0
                //收到这个事件后，就可以确定视频宽高
                for (listener in videoSizeChangeListeners) {
                    listener.onVideoSizeChanged(videoWidth, videoHeight, rotationDegree)
                }
            }
        }
    }
}
