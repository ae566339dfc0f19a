/*
 * Declares the Retrofit GET endpoints for game cards, comic rewards, reward egg cards, the topic
 * card tab, user game card properties and the game-center switch config. Each method returns a
 * RealCall typed to its parsed response. KKGameAPIRestClient builds this interface twice, once
 * against the server base URL and once against the game card base URL, so the host a path reaches
 * depends on which proxy makes the call.
 */
package com.cyvetec.comic.net

import com.cyvetec.comic.rest.model.API.GameCenterConfigResponse
import com.cyvetec.comic.rest.model.API.topic.TopicTabCardResponse
import com.cyvetec.comic.rest.model.RewardEggCardResponse
import com.cyvetec.library.net.call.RealCall
import com.cyvetec.pay.card.model.CardShowInfoInMainTab
import com.cyvetec.pay.card.model.CardShowInfoInTopic
import com.cyvetec.pay.comic.gamecard.model.UserGameCardProperty
import com.cyvetec.pay.comic.reward.model.ComicRewardInfoResponse

import retrofit2.http.GET
import retrofit2.http.Query

interface GameInterface {

    @GET("/gamecard/mine/entry")
    fun gameCardStatusInMainTab(): RealCall<CardShowInfoInMainTab>

    @GET("/gamecard/subject/entry")
    fun gameCardStatusInTopic(@Query("topicId") topicId: Long): RealCall<CardShowInfoInTopic>

    /**
     * Retrofit writes the Boolean clicked into the query string as "true" or "false".
     */
    @GET("/gamecard/charge/entry")
    fun getComicRewardStatus(@Query("topicId") topicId: Long,
                             @Query("comicId") comicId: Long,
                             @Query("clicked") clicked: Boolean): RealCall<ComicRewardInfoResponse>

    /**
     * Uses comicTopicId rather than topicId as the query name, and the reward order id is passed
     * as a string.
     */
    @GET("/v1/gamecard/v2/shinecard/from_comic_reward/query")
    fun getRewardEggCard(
        @Query("comicTopicId") comicTopicId: Long,
        @Query("rewardOrderId") rewardOrderId: String
    ): RealCall<RewardEggCardResponse>

    @GET("/gamecard/cardtab/detail")
    fun getTopicTabCard(@Query("comicTopicId") comicTopicId: Long): RealCall<TopicTabCardResponse>

    /**
     * Declared with a nullable RealCall, so KKGameAPIRestClient passes that nullability on to its
     * callers.
     */
    @GET("/gamecard/drop/property")
    fun getUserGameCardProperty(): RealCall<UserGameCardProperty>?

    /**
     * 获取游戏中心开关配置
     */
    @GET("/v2/app/common_config/game_switch")
    fun gameSwitchConfig(): RealCall<GameCenterConfigResponse>
}
