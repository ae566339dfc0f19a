/*
 * Tracks Android audio focus for the player and, once bound, drives a state presenter and a play
 * control in response to focus changes. requestFocus registers this object as the listener through
 * RequestAudioFocusAop, onAudioFocusChange reacts to later callbacks, and abandonFocus gives focus
 * back. bind must run before requestFocus or abandonFocus, because both use the lateinit
 * audioManager. Focus callbacks are acted on only after setEnabled(true).
 */
package com.cyvetec.video.player.help

import android.content.Context
import android.media.AudioManager
import com.cyvetec.video.player.core.aop.RequestAudioFocusAop
import com.cyvetec.video.player.present.VideoPlayStatePresent
import com.cyvetec.video.player.protocol.VideoPlayControl
import java.lang.ref.WeakReference

/**
 * 音频焦点管理帮助类
 */
class AudioFocusHelper(): AudioManager.OnAudioFocusChangeListener {
    //停止播放时可以恢复播放
    private var pausedByFocusLoss: Boolean = false
    //请求音频焦点失败，获得焦点后需要恢复播放
    private var pendingFocusRequest: Boolean = false
    //当前音频焦点状态
    private var focusState: Int = AudioManager.AUDIOFOCUS_NONE
    //音频管理器
    private lateinit var audioManager: AudioManager
    /**
     * Weak references keep this helper from holding the presenter and control alive; when get()
     * returns null the safe calls below do nothing.
     */
    private lateinit var statePresentRef: WeakReference<VideoPlayStatePresent>
    private lateinit var controlRef: WeakReference<VideoPlayControl>
    //忽略的状态变化回调
    private var ignoreFocusCallback: Boolean = false
    //是否启用此功能
    private var enabled: Boolean = false

    /**
     * Read by requestFocus and onAudioFocusChange but not by abandonFocus, so focus can be
     * released while disabled.
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * Calling this again replaces the manager and both references.
     */
    fun bind(context: Context, statePresent: VideoPlayStatePresent, videoPlayControl: VideoPlayControl) {
        this.audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        this.statePresentRef = WeakReference(statePresent)
        this.controlRef = WeakReference(videoPlayControl)
    }

    /**
     * Example: the state code is 3, focusState is GAIN and LOSS_TRANSIENT arrives. The helper
     * records the pause, sets action 4, requests state 5 with type 1 and calls resumePlay on the
     * control. A later GAIN then calls pausePlay and clears both flags.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        // requestFocus sets this flag, so exactly one callback after each request is dropped, and
        // the flag is then cleared.
        if (ignoreFocusCallback) {//如果忽略回调
            ignoreFocusCallback = false
            return
        }
        if (!enabled) {//未启用
            return
        }
        if (focusState == focusChange) {//音频焦点相同
            return
        }
        // Stored before the when, so a loss that arrives outside state codes 3 and 4 is still
        // recorded, and an identical repeat is ignored.
        focusState = focusChange
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, //短暂性丢失焦点
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, //此时需降低音量
            AudioManager.AUDIOFOCUS_LOSS -> //完全丢失焦点
                if (statePresentRef.get()
                        ?.currentState == 4 || statePresentRef.get()
                        ?.currentState == 3
                ) {
                    //如果此时视频处于播放状态，则记录需要重新获取音频焦点标志位
                    pausedByFocusLoss = true
                    statePresentRef.get()?.action = 4
                    statePresentRef.get()?.requestStateChange(5, 1)
                    controlRef.get()?.resumePlay()
                } else {
                    return
                }
            AudioManager.AUDIOFOCUS_GAIN, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT //获得焦点回调
                -> if (pendingFocusRequest || pausedByFocusLoss) {
                // Runs only after a refused request or a loss handled above; clearing both flags
                // makes a repeated gain do nothing.
                controlRef.get()?.pausePlay()
                pendingFocusRequest = false
                pausedByFocusLoss = false
            }
        }
    }

    /**
     * 视频播放时请求音频焦点
     */
    fun requestFocus(): Boolean {
        if (!enabled) {
            return false
        }

        // focusState becomes GAIN only through a granted request or a GAIN callback, so no new
        // request is sent while it is held.
        if (focusState == AudioManager.AUDIOFOCUS_GAIN) {
            return true
        }

        RequestAudioFocusAop.setIntercepted(false)
        // Set before the request so that the callback it may trigger is skipped in
        // onAudioFocusChange.
        ignoreFocusCallback = true
        val result =
                RequestAudioFocusAop.requestAudioFocus(audioManager, this@AudioFocusHelper, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN)
        when (result) {
            AudioManager.AUDIOFOCUS_REQUEST_GRANTED ->
                //允许获取音频焦点
                focusState = AudioManager.AUDIOFOCUS_GAIN
            else -> {
                // Remembered so that the next GAIN callback calls pausePlay on the control.
                pendingFocusRequest = true
                return false
            }
        }
        return true
    }

    /**
     * 非视频播放时请求释放音频焦点
     */
    fun abandonFocus(): Boolean {
        if (audioManager == null) {
            return false
        }
        // pausedByFocusLoss is not cleared here, so a later GAIN callback can still act on an
        // earlier loss.
        ignoreFocusCallback = false
        pendingFocusRequest = false
        val mIsGain = AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this@AudioFocusHelper)
        // Set to LOSS whatever the result, so the next requestFocus always sends a fresh request.
        focusState = AudioManager.AUDIOFOCUS_LOSS
        return mIsGain
    }
}
