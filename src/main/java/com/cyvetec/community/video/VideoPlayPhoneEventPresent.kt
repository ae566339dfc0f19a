/*
 * Pauses the bound player while a phone call rings or is active and resumes it when the line goes
 * idle, but only while play-state callbacks report a second argument of 3 or 4. bindPlayerView
 * stores the player and attaches one lazily created listener. That listener subscribes this object
 * to the default EventBus and starts PhoneStateListenManager for those two values, and
 * unsubscribes for any other. PhoneStateEvent then drives pausePlay or resumePlay.
 */
package com.cyvetec.community.video

import android.telephony.TelephonyManager
import com.cyvetec.comic.service.PhoneStateListenManager
import com.cyvetec.community.eventbus.PhoneStateEvent
import com.cyvetec.library.base.Global
import com.cyvetec.video.player.model.KKVideoUIWidgetModel
import com.cyvetec.video.player.present.PlayStateChangeListener
import com.cyvetec.video.player.view.BaseVideoPlayerView
import com.cyvetec.video.player.view.VideoPlayerViewInterface
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * description:处理电话时间 暂停和继续
 */
class VideoPlayPhoneEventPresent : VideoPlayerViewInterface<KKVideoUIWidgetModel> {

    private val playStateChangeListener: PlayStateChangeListener by lazy {
        object : PlayStateChangeListener {
            override fun onPlayStateChanged(oldState: Int, screenState: Int, playState: Int, errorState: Int) {
                handleScreenState(screenState)
            }
        }
    }


    private var registered = false

    private fun handleScreenState(screenState: Int) {
        if (screenState == 3 || screenState == 4) {
            registered = true
            // EventBus register throws if this subscriber is already registered, so the check
            // comes first.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            PhoneStateListenManager.start(Global.getApplication())
        } else {
            registered = false
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        }
    }

    private var playerView: BaseVideoPlayerView? = null

    @Subscribe
    fun phoneStateEvent(event: PhoneStateEvent) {
        // Ignores events while the last handled state was not 3 or 4.
        if (!registered) return
        when (event.state) {
            TelephonyManager.CALL_STATE_IDLE -> playerView?.resumePlay()
            TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK -> playerView?.pausePlay()
        }
    }

    override fun setUIWidgetModel(widgetModel: KKVideoUIWidgetModel?) {

    }

    override fun bindPlayerView(playView: BaseVideoPlayerView?) {
        playView ?: return
        this.playerView = playView
        playView.addPlayStateListener(playStateChangeListener)
    }
}
