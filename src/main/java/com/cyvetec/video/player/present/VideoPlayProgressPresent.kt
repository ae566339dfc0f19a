/*
 * Reports playback position and duration to registered listeners every 300 ms, driven by
 * play-state callbacks that init registers on the state present. By default ticks run on a
 * HandlerThread that state 1 creates and states 0, 6 and 7 tear down. After stopProgress turns
 * mainThread on, ticks run through a ProgressHandler, and those end states send mainMessageId,
 * which stops that loop. States 3 and 4 schedule the next tick and state 5 drops pending ones.
 * Each tick reads position and duration from the player context.
 */
package com.cyvetec.video.player.present

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.NoLeakHandler
import com.cyvetec.video.player.model.VideoPlayModelProtocol
import com.cyvetec.video.player.view.VideoPlayerViewContext
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.properties.Delegates

class VideoPlayProgressPresent constructor(inPlayerContext: VideoPlayerViewContext) {
    private val logTag = "VideoPlayProgressPresent"
    /**
     * progressMessageId (0) drives the repeating tick. mainMessageId (1) is handled as a no-op, so
     * sending it after removing pending ticks ends the loop.
     */
    private var progressMessageId = 0
    private val mainMessageId = 1
    private var playerViewContext: VideoPlayerViewContext? = inPlayerContext
    /**
     * Copy-on-write, so listeners can be added or removed from any thread while a tick iterates.
     */
    private val progressListeners = CopyOnWriteArrayList<PlayProgressListener>()
    private var videoProgressHandler: Handler? = null
    private var progressHandlerThread: HandlerThread? = null
    private var playState: Int = 0
    private var playModel: VideoPlayModelProtocol? = null
    private var mainProgressHandler: ProgressHandler? = null
    /**
     * The observer fires on every assignment, so each stopProgress call builds a new
     * ProgressHandler and schedules its first tick 300 ms later.
     */
    private var mainThread: Boolean by Delegates.observable(false) { _, _, newValue ->
        if (newValue) {
            mainProgressHandler = ProgressHandler()
            sendMainProgressDelayed()
        }
    }

    fun getProgressMessageId(): Int {
        return progressMessageId
    }

    fun getMainMessageId(): Int {
        return mainMessageId
    }


    fun setPlayModel(model: VideoPlayModelProtocol?) {
        this.playModel = model
    }

    /**
     * No tick is sent here; the first one comes from a later state 3 or 4 callback.
     */
    fun startProgressThread() {
        progressHandlerThread = HandlerThread("videoProgressHandlerThread")
        progressHandlerThread!!.start()
        videoProgressHandler = VideoProgressHandler(progressHandlerThread!!.looper)
    }


    fun stopProgress() {
        releaseHandlers()
        // The HandlerThread is torn down before the ProgressHandler loop starts, so both loops do
        // not notify at once.
        mainThread = true
    }

    private fun releaseHandlers() {
        // Pending ticks are removed before quitSafely. The references are then nulled, so later ?.
        // sends do nothing until startProgressThread runs again.
        videoProgressHandler?.removeCallbacksAndMessages(null)
        progressHandlerThread?.quitSafely()
        if (videoProgressHandler != null) {
            videoProgressHandler = null
        }
        if (progressHandlerThread != null) {
            progressHandlerThread = null
        }
    }

    private fun sendMainProgressNow() {
        mainProgressHandler?.removeMessages(progressMessageId)
        mainProgressHandler?.sendEmptyMessage(mainMessageId)
    }

    private fun sendVideoProgressDelayed() {
        // Removing first keeps at most one pending tick, so repeated state 3 or 4 callbacks do not
        // stack loops.
        videoProgressHandler?.removeMessages(progressMessageId)
        videoProgressHandler?.sendEmptyMessageDelayed(progressMessageId, 300L)
    }

    private fun sendMainProgressDelayed() {
        mainProgressHandler?.removeMessages(progressMessageId)
        mainProgressHandler?.sendEmptyMessageDelayed(progressMessageId, 300L)
    }

    init {
        inPlayerContext.statePresent?.addPlayStateChangeListener(object : PlayStateChangeListener {
            override fun onPlayStateChanged(preState: Int, currentState: Int, callBackPlayState: Int, currentScreenState: Int) {
                // Stored before dispatch so VideoProgressHandler's state-5 check sees the newest
                // state.
                playState = currentState
                when (currentState) {
                    0 -> if (mainThread) {
                        sendMainProgressNow()
                    } else {
                        releaseHandlers()
                    }
                    1 -> {
                        if (!mainThread) {
                            startProgressThread()
                        }
                    }
                    3,
                    4 -> if (mainThread) {
                        sendMainProgressDelayed()
                    } else {
                        sendVideoProgressDelayed()
                    }
                    5 -> {
                        if (!mainThread) {
                            videoProgressHandler?.removeMessages(progressMessageId)
                        }
                    }
                    6, 7 -> if (mainThread) {
                        sendMainProgressNow()
                    } else {
                        releaseHandlers()
                    }
                }
            }

        })
    }

    fun addProgressListener(playProgressListener: PlayProgressListener) {
        if (!progressListeners.contains(playProgressListener)) {
            progressListeners.add(playProgressListener)
        }
    }

    fun removeProgressListener(playProgressListener: PlayProgressListener) {
        progressListeners.remove(playProgressListener)
    }

    private fun notifyListeners(duration: Long, progress: Long) {
        progressListeners.forEach {
            if (it is PlayProgressMillsListener) {
                // PlayProgressMillsListener instances get raw milliseconds. Other listeners get
                // whole seconds by integer division, so 65900 ms becomes 65.
                it.onProgress(duration.toInt(), progress.toInt(), playModel)
            } else {
                it.onProgress((duration / 1000L).toInt(), (progress / 1000L).toInt(), playModel)
            }
        }
    }

    private fun notifyProgressChange() {
        // Both values fall back to 0 when the player context or its present is missing.
        val position: Long = playerViewContext?.videoPlayerPresent?.playerPosition ?: 0
        val duration: Long = playerViewContext?.videoPlayerPresent?.playerDuration ?: 0
        LogUtils.trace(logTag, "notifyProgressChange progress$position ms duration$duration ms")
        notifyListeners(duration, position)
    }

    private inner class ProgressHandler : NoLeakHandler() {
        override fun isValid(): Boolean {
            return true
        }

        override fun handleMessage(inMessage: Message?) {
            when (inMessage?.what) {
                progressMessageId -> {
                    notifyProgressChange()
                    // Rescheduling from inside the handler keeps the 300 ms cadence until
                    // something removes progressMessageId.
                    mainProgressHandler?.sendEmptyMessageDelayed(progressMessageId, 300L)
                }
                mainMessageId -> {
                }
            }
        }
    }

    inner class VideoProgressHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(inMessage: Message?) {
            when (inMessage?.what) {
                progressMessageId -> {
                    // Skips notifying in state 5 but still reschedules; this covers a tick that
                    // was already running when state 5 cleared the queue.
                    if (playState != 5) {
                        notifyProgressChange()
                    }
                    videoProgressHandler?.sendEmptyMessageDelayed(progressMessageId, 300L)
                }
            }
        }
    }

}
