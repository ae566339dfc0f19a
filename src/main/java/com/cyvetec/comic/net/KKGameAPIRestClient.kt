/*
 * Acts as a singleton facade over the game endpoints. It lazily creates one KKGameRestClient and,
 * from it, three service proxies, each bound to its own base URL. Card and reward calls go through
 * the game card proxy, event reports through the game event proxy, and the switch config through
 * the server proxy. No proxy is built until a call first touches it.
 */
package com.cyvetec.comic.net

import com.cyvetec.comic.rest.model.API.GameCenterConfigResponse
import com.cyvetec.library.net.call.RealCall
import com.cyvetec.library.net.model.EmptyResponse
import com.cyvetec.pay.card.model.CardShowInfoInMainTab
import com.cyvetec.pay.comic.gamecard.model.UserGameCardProperty
import com.cyvetec.pay.comic.reward.model.ComicRewardInfoResponse

import retrofit2.http.GET

object KKGameAPIRestClient {

    /**
     * Shared by all three proxies so that they share a single network client and its timeouts.
     */
    private val restClient by lazy { KKGameRestClient() }

    private val server by lazy {
        restClient.createServerService(GameInterface::class.java)
    }

    /**
     * This is the same GameInterface as server, but it is bound to the game card base URL.
     * Kotlin's default synchronized lazy means concurrent first calls still build only one proxy.
     */
    private val gameCard by lazy {
        restClient.createGameCardService(GameInterface::class.java)
    }


    private val gameEvent by lazy {
        restClient.createGameEventService(GameLogInterface::class.java)
    }


    /**
     * 游戏卡片状态
     */
    fun getGameCardStatusInMainTab(): RealCall<CardShowInfoInMainTab> {
        return gameCard.gameCardStatusInMainTab()
    }

    fun getComicRewardStatus(
        topicId: Long,
        comicId: Long,
        clicked: Boolean
    ): RealCall<ComicRewardInfoResponse> {
        return gameCard.getComicRewardStatus(topicId, comicId, clicked)
    }

    /**
     * 获取游戏卡的行为属性
     */
    @GET("/gamecard/drop/property")
    fun getUserGameCardProperty(): RealCall<UserGameCardProperty>?{
        return gameCard.getUserGameCardProperty()
    }

    /**
     * 游戏打点
     */
    fun reportEventToServer(
        appId: Int,
        event: Int,
        extra: String
    ): RealCall<EmptyResponse> {
        // Sends the event through the event-URL proxy, because GameLogInterface is bound only
        // there.
        return gameEvent.reportEventToServer(appId, event, extra)
    }

    /**
     * 获取游戏中心开关配置
     */
    fun getGameSwitchConfig(): RealCall<GameCenterConfigResponse> {
        return server.gameSwitchConfig()
    }
}
