/*
 * Wraps the infinite-comic HTTP endpoints in one singleton. Each public method passes its
 * arguments to one of three ComicInfiniteInterface proxies and returns the RealCall that proxy
 * produces. All three proxies come from one lazily built ComicInfiniteRestClient, but each is made
 * by a different create method, so the proxy a method uses decides which factory prepares its
 * request. The two reading-record uploads also look up an IKKComicInfiniteService through ARouter
 * to get the current comic and topic ids and to build their parameter map.
 */
package com.cyvetec.client.library.comic.infinite.net

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.comic.infinite.api.provider.other.IKKComicInfiniteService
import com.cyvetec.comic.comment.model.ComicCommentFloorsResponse
import com.cyvetec.comic.rest.model.API.ComicAIModeReadCountResponse
import com.cyvetec.comic.rest.model.API.ComicDetailResponse
import com.cyvetec.comic.rest.model.API.ComicRecommendResponse
import com.cyvetec.comic.rest.model.API.DanmuSendResponse
import com.cyvetec.comic.rest.model.API.DanmuSettingPraiseShitResponse
import com.cyvetec.comic.rest.model.API.EggResponse
import com.cyvetec.comic.rest.model.API.EmptyDataResponse
import com.cyvetec.comic.rest.model.API.RewardDataResponse
import com.cyvetec.comic.rest.model.API.SyncDataResponse
import com.cyvetec.comic.rest.model.API.award.ComicAwardPopBenefitResponse
import com.cyvetec.comic.rest.model.API.award.ComicAwardPopResponse
import com.cyvetec.comic.rest.model.ComicRecord
import com.cyvetec.community.bean.local.KUniversalModelsResponse
import com.cyvetec.game.uninstallgametip.ComicUnPayToastInfo
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.net.call.RealCall
import com.cyvetec.pay.comic.gamecard.model.ComicDropCard
import com.cyvetec.pay.comic.gamecard.model.DropCardH5Info
import com.cyvetec.storage.db.sqlite.model.ComicReadModel
import okhttp3.RequestBody

/**
 * DordeRoInfiniteAPIRestClient
 *
 *
 * 漫画无限流关于api调用封装
 *
 */
object DordeRoInfiniteAPIRestClient {
    /**
     * The client is built on the first access to any proxy, because each proxy's initializer reads
     * restClient; Kotlin's default lazy makes this first build synchronized.
     */
    private val restClientLazy = lazy { ComicInfiniteRestClient() }

    private val restClient: ComicInfiniteRestClient by restClientLazy

    /**
     * server, social and gameCard share one interface type and differ only in the factory method,
     * so moving a call to another proxy changes how its request is prepared.
     */
    private val serverLazy = lazy { restClient.createService(ComicInfiniteInterface::class.java) }
    private val server: ComicInfiniteInterface by serverLazy

    private val socialLazy = lazy { restClient.createSocialService(ComicInfiniteInterface::class.java) }
    private val social: ComicInfiniteInterface by socialLazy

    private val gameCardLazy = lazy { restClient.createGameCardService(ComicInfiniteInterface::class.java) }
    private val gameCard: ComicInfiniteInterface by gameCardLazy

    fun fetchUnifiedFeedList(data: RequestBody): RealCall<KUniversalModelsResponse> {
        return social.getUnifiedFeedList(data)
    }

    fun fetchComicRecommend(topicId: Long): RealCall<ComicRecommendResponse> {
        return server.getComicRecommend(topicId)
    }

    fun fetchComicDetail(
        comicId: Long?,
        topicId: Long?,
        loadingType: Int,
        isTopicLimitFree: Boolean,
        chargeId: Int
    ): RealCall<ComicDetailResponse> {
        // comicId and topicId may be null and are passed through unchanged, so the caller can send
        // either id alone.
        return server.getComicDetail(comicId, topicId, loadingType, isTopicLimitFree, chargeId)
    }

    fun fetchAvailableGameCard(topicId: Long): RealCall<ComicDropCard> {
        return gameCard.getAvailableGameCard(topicId)
    }

    fun reportDropCard(topicId: Long, cardId: Long): RealCall<DropCardH5Info> {
        return gameCard.reportDropCardToServer(topicId, cardId)
    }

    fun fetchComicAIModeReadCount(
        topicId: Long,
        loadingType: Int,
        isTopicLimitFree: Boolean
    ): RealCall<ComicAIModeReadCountResponse> {
        return server.getComicAIModeReadCount(topicId, loadingType, isTopicLimitFree)
    }

    /**
     * 【获取】漫画打赏用户
     * @param rewardId 打赏id
     */
    fun fetchComicAwardTopUser(
        rewardId: String,
        targetId: Long,
        bizType: Int
    ): RealCall<RewardDataResponse> {
        return server.getComicAwardTopUser(rewardId, targetId, bizType)
    }

    fun fetchDanmuSettingPraiseShit(topicId: Int): RealCall<DanmuSettingPraiseShitResponse> {
        return server.requestDanmuSettingPraiseShit(topicId)
    }

    /**
     * 获取阅读弹窗信息
     * @param comicId 漫画id
     */
    fun fetchComicAwardPopInfo(comicId: Long): RealCall<ComicAwardPopResponse> {
        return server.getComicAwardPopInfo(comicId)
    }

    /**
     * 阅读弹窗
     * @param comicId 漫画id
     */
    fun takeComicAwardPopBenefit(comicId: Long): RealCall<ComicAwardPopBenefitResponse> {
        return server.takeComicAwardPopBenefit(comicId)
    }

    fun fetchTaskCenterToast(topicId: Long, topicWeekCardId: Long): RealCall<ComicUnPayToastInfo> {
        return server.getTaskCenterToast(topicId, topicWeekCardId)
    }

    // 类型为0时走普通弹幕接口，其余类型走通用弹幕接口
    fun sendDanmu(
        danmuType: Int,
        comicId: Long,
        topicId: String?,
        pageNo: Int,
        offsetY: Int,
        content: String?,
        vipGearType: Int
    ): RealCall<DanmuSendResponse> {
        return if (danmuType == 0) {
            // Both branches send vipGearType only when it is positive: 0 or -1 becomes null, while
            // 2 is sent as 2.
            server.sendDanmu(
                comicId,
                topicId,
                pageNo,
                offsetY,
                content,
                if (vipGearType > 0) vipGearType else null
            )
        } else {
            server.sendCommonDanmu(
                danmuType,
                comicId,
                topicId,
                pageNo,
                offsetY,
                content,
                if (vipGearType > 0) vipGearType else null
            )
        }
    }

    fun fetchComicHotComments(comicId: String?, likeCount: Long): RealCall<ComicCommentFloorsResponse> {
        // A null comicId is sent as an empty string, so this call never receives null.
        return server.getComicHotComments(comicId ?: "", likeCount)
    }

    fun fetchEgg(topicId: Long, topicWeekCardId: Long): RealCall<EggResponse> {
        return server.getEgg(topicId, topicWeekCardId)
    }

    fun pushComicReadDuration(
        comicId: Long,
        jsonDuration: RequestBody,
        timestamp: Long
    ): RealCall<EmptyDataResponse> {
        return server.pushComicReadDuration(comicId, jsonDuration, timestamp)
    }

    fun uploadComicRead(comicReads: List<ComicReadModel>): RealCall<EmptyDataResponse> {
        // The service is looked up again on every call, so the comic and topic ids are whatever is
        // current at call time rather than cached values.
        val service = ARouter.getInstance().navigation(IKKComicInfiniteService::class.java)
        // buildParamMap receives alternating names and values: the current comic id under "token"
        // and the JSON of comicReads under "view_rate". A null current comic or topic id is sent
        // as an empty string.
        return server.uploadComicRead(
            service.buildParamMap(
                "token",
                service.getCurrentComicId() ?: "",
                "view_rate",
                GsonUtil.toJsonLegacy(comicReads)
            ),
            service.getCurrentTopicId() ?: ""
        )
    }

    fun syncComicRead(
        comicReads: List<ComicRecord>,
        syncCount: Int
    ): RealCall<SyncDataResponse> {
        val service = ARouter.getInstance().navigation(IKKComicInfiniteService::class.java)
        // syncCount is turned into text under "type", so 3 is sent as "3". The same "token" rule
        // applies, and the records go as JSON under "read_record".
        return server.syncComicRead(
            service.buildParamMap(
                "type",
                "$syncCount",
                "token",
                service.getCurrentComicId() ?: "",
                "read_record",
                GsonUtil.toJsonLegacy(comicReads)
            ),
            service.getCurrentTopicId() ?: ""
        )
    }
}
