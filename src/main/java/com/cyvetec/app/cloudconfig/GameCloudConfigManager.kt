/*
 * Holds the last fetched game-center configuration in memory and reports whether the game switch
 * is open. sync requests the configuration from the game API. On success it stores the response
 * and posts a sticky GameSwitchEvent, so subscribers that register later still receive it.
 */
package com.cyvetec.app.cloudconfig

import com.cyvetec.comic.net.KKGameAPIRestClient
import com.cyvetec.comic.rest.model.API.GameCenterConfigResponse
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.main.home.event.GameSwitchEvent
import org.greenrobot.eventbus.EventBus

object GameCloudConfigManager {
    /**
     * This is null until setConfig or a successful sync runs, and isGameSwitchOpen reports closed
     * while it is null.
     */
    private var config: GameCenterConfigResponse? = null

    fun setConfig(config: GameCenterConfigResponse?) {
        this.config = config
    }

    fun isGameSwitchOpen(): Boolean {
        return config?.isGameSwitchOpen ?: false
    }

    fun sync() {
        KKGameAPIRestClient
                .getGameSwitchConfig()
                .enqueue(object : UiCallBack<GameCenterConfigResponse> {
                    override fun onSuccessful(response: GameCenterConfigResponse) {
                        setConfig(response)
                        EventBus.getDefault().postSticky(GameSwitchEvent(true))
                    }

                    // On failure the previously stored config stays in place and no event is
                    // posted.
                    override fun onFailure(e: NetException) {
                    }
                })
    }

}
