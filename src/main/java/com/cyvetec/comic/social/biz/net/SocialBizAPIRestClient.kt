/*
 * Exposes social, danmu, follow and post endpoints as methods that return an unexecuted
 * `RealCall`, so the caller decides when and how to run each request. One `SocialBizRestClient` is
 * built lazily, and from it service instances of `SocialBizInterface` are made lazily through
 * different factory methods. Each method forwards to either `serverService` or `socialService`.
 * Several danmu methods use a `type` argument where 0 selects a comic-specific endpoint and any
 * other value goes to a generic endpoint that receives the type. Those comic endpoints also get
 * the current intelligent anti-blocking setting.
 */
package com.cyvetec.comic.social.biz.net

import android.text.TextUtils
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.ComicCommentLikeDislikeResponse
import com.cyvetec.comic.rest.model.API.DanmuBallResponse
import com.cyvetec.comic.rest.model.API.DanmuBubbleListResponse
import com.cyvetec.comic.rest.model.API.DanmuListResponse
import com.cyvetec.comic.rest.model.API.EmptyDataResponse
import com.cyvetec.comic.rest.model.API.ShieldSizeResponse
import com.cyvetec.comic.rest.model.API.SignInDanmuBubbleStatusResponse
import com.cyvetec.comic.rest.model.API.TimelinePollingResponse
import com.cyvetec.comic.social.biz.provider.internal.IKKBizSocialService
import com.cyvetec.community.bean.local.ComicVideoCatalogResponse
import com.cyvetec.community.bean.remote.FollowResponse
import com.cyvetec.community.bean.remote.MineMsgUnreadResponse
import com.cyvetec.community.bean.remote.PostCommentLikeDislikeResponse
import com.cyvetec.community.bean.remote.SocialConfigResponse
import com.cyvetec.danmu.model.DanmuSensitiveList
import com.cyvetec.danmu.request.DanmuImgRequest
import com.cyvetec.danmu.setting.DanmuSettings
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.net.call.RealCall
import com.cyvetec.library.net.model.EmptyResponse
import okhttp3.RequestBody

object SocialBizAPIRestClient {
    /**
     * Nothing is constructed until the first request method runs; after that, every service shares
     * this one client.
     */
    private val restClientLazy = lazy { SocialBizRestClient() }
    private val restClientLazyValue get() = restClientLazy.value
    /**
     * `serverService` and `socialService` implement the same interface but come from different
     * factory methods. Which property a method uses decides which service object sends the
     * request, so switching a call between them changes where it goes.
     */
    private val serverLazy = lazy { restClientLazyValue.createService(SocialBizInterface::class.java) }
    private val serverService get() = serverLazy.value
    private val socialLazy = lazy { restClientLazyValue.createSocialService(SocialBizInterface::class.java) }
    private val socialService get() = socialLazy.value
    private val genricLazy = lazy { restClientLazyValue.createGenericService(SocialBizInterface::class.java) }
    private val payLazy = lazy { restClientLazyValue.createPayService(SocialBizInterface::class.java) }
    private const val sentinelIdMinusTwo = -2L
    private const val sentinelIdMinusThree = -3L

    fun fetchShieldSize(): RealCall<ShieldSizeResponse> {
        return socialService.getShieldSetableNum()
    }

    fun fetchSocialConfig(): RealCall<SocialConfigResponse> {
        return socialService.getSocialConfig()
    }

    fun fetchDanmuBubbleList(): RealCall<DanmuBubbleListResponse> {
        return serverService.getDanmuBubbleList()
    }

    fun fetchDanmuInteraction(danmuId: String, id: Int, type: Int): RealCall<EmptyDataResponse> {
        // Only 0 picks the comic endpoint, which takes no type. Every other value, negative ones
        // included, is passed on unchanged to the generic endpoint.
        return if (type == 0) {
            serverService.danmuComicInteraction(danmuId, id)
        } else {
            serverService.danmuInteraction(danmuId, id, type)
        }
    }

    fun fetchDanmuDelete(danmuId: String, id: Long, type: Int): RealCall<EmptyDataResponse> {
        // Same routing as `fetchDanmuInteraction`, but the target id here is a `Long`.
        return if (type == 0) {
            serverService.danmuComicDel(danmuId, id)
        } else {
            serverService.danmuDel(danmuId, id, type)
        }
    }

    fun fetchDanmuSensitiveArea(topicId: Long, type: Int): RealCall<DanmuSensitiveList> {
        return serverService.getDanmuSensitiveArea(topicId, type)
    }

    fun exchangeSignInDanmuBubble(danmuId: Long): RealCall<SignInDanmuBubbleStatusResponse> {
        return serverService.exchangeSignInDanmuBubble(danmuId)
    }

    fun fetchSignInDanmuBubbleStatus(danmuId: Long): RealCall<SignInDanmuBubbleStatusResponse> {
        return serverService.getSignInDanmuBubbleStatus(danmuId)
    }

    /**
     * `param` and `target` are forwarded as given; nothing is checked or merged here.
     */
    fun commentLikeAndDislike(param: Map<String, String>, target: String?): RealCall<ComicCommentLikeDislikeResponse> {
        return serverService.commentLikeAndDislike(param, target)
    }

    fun countVideoPlay(hString: String?, flag: Boolean, videoId: Long): RealCall<EmptyResponse> {
        return socialService.countVideoPlay(hString, flag, videoId)
    }

    fun unfollowUser(tUser: Long): RealCall<FollowResponse> {
        return socialService.unfollowUser(tUser)
    }

    fun followUser(tUser: Long): RealCall<FollowResponse> {
        return socialService.followUser(tUser)
    }

    fun savePost(postId: Long, flag: Boolean): RealCall<com.cyvetec.community.bean.remote.EmptyResponse> {
        return socialService.savePost(postId, flag)
    }

    fun fetchDanmuList(type: Int, id: Long, commentIds: List<DanmuImgRequest>?, page: Int): RealCall<DanmuListResponse> {
        // On the comic branch the anti-blocking flag is read from `DanmuSettings` when the call is
        // built, not when it is executed. Both branches send `commentIds` as a JSON string rather
        // than as a list.
        return if (type == 0) {
            serverService.getComicDanmuList(id, GsonUtil.toJsonLegacy(commentIds)
                , page, DanmuSettings.isIntelligentAntiBlocking())
        } else {
            serverService.getDanmuList(type, id, GsonUtil.toJsonLegacy(commentIds), page)
        }
    }

    fun fetchDanmuBall(type: Int, id: Long, commentIds: Array<String?>?): RealCall<DanmuBallResponse> {
        return if (type == 0) {
            // `commentIds!!` throws a `NullPointerException` on either branch when the array is
            // null. For example, `["7", "9"]` is sent as `7,9`.
            serverService.getComicDanmuBall(id, TextUtils.join(",", commentIds!!), DanmuSettings.isIntelligentAntiBlocking())
        } else {
            serverService.getDanmuBall(type, id, TextUtils.join(",", commentIds!!))
        }
    }

    fun likeOrDislikeComment(commentId: Long, type: Int): RealCall<PostCommentLikeDislikeResponse> {
        return socialService.likeOrDislikeComment(commentId, type)
    }

    fun likePost(postId: Long, flag: Boolean): RealCall<com.cyvetec.community.bean.remote.EmptyResponse> {
        return socialService.likePost(postId, flag)
    }

    fun sendVoicePlay(commentId: Long, voiceUrl: String?): RealCall<com.cyvetec.community.bean.remote.EmptyResponse> {
        // The request parameters are built by the `IKKBizSocialService` found through ARouter,
        // from alternating key and value arguments. The id is sent as decimal text, and a null
        // `voiceUrl` becomes an empty string.
        return serverService.sendVoicePlay(
            ARouter.getInstance()
                .navigation(IKKBizSocialService::class.java)
                .buildParams("comment_id", commentId.toString()
                    , "voice_url", voiceUrl.orEmpty()))
    }

    fun countAudioPlay(voiceUrl: String?): RealCall<com.cyvetec.community.bean.remote.EmptyResponse> {
        return socialService.countAudioPlay(voiceUrl)
    }

    fun fetchMineMsgUnread(): RealCall<MineMsgUnreadResponse> {
        return socialService.getMineMsgUnread()
    }

    /**
     * `step`, `last_moment_id` and `topic_id` are passed through unchanged; the server side
     * decides how they are read.
     */
    fun fetchTimelinePolling(step: Long, last_moment_id: Long, topic_id: Int): RealCall<TimelinePollingResponse> {
        return serverService.getTimelinePolling(step, last_moment_id, topic_id)
    }

    /**
     * The body is sent as the caller built it; this method neither reads nor changes it.
     */
    fun fetchComicVideoCatalog(requestBody: RequestBody): RealCall<ComicVideoCatalogResponse> {
        return socialService.getComicVideoListInfo(requestBody)
    }

    /**
     * Paired with `unsubscribeGroupPost`. Both are keyed by the circle id and return the community
     * `EmptyResponse`, not the `net.model` one.
     */
    fun subscribeGroupPost(circleId: Long): RealCall<com.cyvetec.community.bean.remote.EmptyResponse> {
        return socialService.subscribeGroupPost(circleId)
    }

    fun unsubscribeGroupPost(circleId: Long): RealCall<com.cyvetec.community.bean.remote.EmptyResponse> {
        return socialService.unsubscribeGroupPost(circleId)
    }
}
