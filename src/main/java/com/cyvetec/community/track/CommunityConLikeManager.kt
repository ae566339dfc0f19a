/*
 * Builds and sends the community content-like tracking event. A post like enters through
 * trackPostLike, which maps the trigger page to a button label and fills trackLike's arguments
 * from the Post. trackLike forwards everything to sendLikeTrack with a null context. sendLikeTrack
 * drops un-like events and fills the CommunityConLikeModel returned by KKTrackAgent, replacing
 * missing text with "无". It may ask the social service to push a sensor event, then reports either
 * through KKTracker (WorldPage) or through KKTrackAgent's track for the same event type.
 */
package com.cyvetec.community.track

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.social.biz.provider.internal.IKKBizSocialService
import com.cyvetec.community.bean.local.Post
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.account.api.model.User
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.track.entity.CommunityConLikeModel

/**
 * - 点赞tracker
 *
 * @see [CommunityConLikeModel]
 */

object CommunityConLikeManager {
    /**
     * Falls back to "普通用户" when the user is null or has no vTrackDesc, so the non-null userType
     * parameter always gets a value.
     */
    fun getUserTrackDesc(user: User?): String =
        user?.vTrackDesc ?: "普通用户"

    /**
     * 点赞帖子
     */
    fun trackPostLike(param: TrackerParam?, post: Post?) {
        // A null param or post sends nothing. A post already marked liked is skipped, which
        // matches the early return for isLiked in sendLikeTrack.
        if (param != null && post != null && !post.isLiked) {
            buildLikeTrack(param, post, post.trackFeedType)
        }
    }

    /**
     * Maps the trigger page to a fixed button label, and any page not listed, PostPage included,
     * yields "无". userUID becomes 0 when the post has no user, so the event then reports UserUID
     * "0". isLiked is copied from the post and is false on this path.
     */
    private fun buildLikeTrack(param: TrackerParam, post: Post, feedType: String?) =
        trackLike(
            triggerPage = param.triggerPage,
            triggerOrderNum = param.triggerOrderNum,
            triggerButton = when (param.triggerPage) {
                "WSvideoFeedPage" -> "配音"
                "WGroupSelectedPage" -> "精选选中频道"
                "WGroupRecommendPage" -> "频道精选"
                "ComicPage" -> "漫画详情页帖子推荐"
                else -> "无"
            },
            contentType = "主帖",
            contentLikeNumber = post.likeCount,
            contentReplyNumber= post.commentCount,
            userUID = post.user?.id ?: 0,
            userType = getUserTrackDesc(post.user),
            userName = post.user?.nickname,
            contentId = post.id,
            labelIds = post.labelIdStrings,
            authorType = post.user?.vTrackDesc,
            feedType = feedType,
            triggerItemName = param.triggerItemName,
            isLiked = post.isLiked,
            collectionId = post.compilations?.id?.toString(),
            aggregationType = post.getAggregationType()
        )

    /**
     * 点赞帖子
     */
    fun trackLike(
        triggerPage: String?, //触发模块
        triggerOrderNum: Int, //触发模块序号
        triggerButton: String?, //触发按钮
        contentType: String?, //评论点赞内容类型--新标签
        contentLikeNumber: Long, //评论点赞内容点赞数--新标签
        contentReplyNumber: Long, //评论点赞内容回复数--新标签
        userUID: Long, //评论点赞被赞用户UID--新标签
        userType: String, //评论点赞被赞用户类型--新标签
        userName: String?, //评论点赞被赞用户昵称--新标签
        contentId: Long, //评论点赞内容ID--新标签
        labelIds: List<String?>?,
        authorType:String?,
        feedType:String?,
        triggerItemName: String = "无", //触发item名称
        isLiked: Boolean, //反向埋点 点赞/取消点赞
        readUserType: String = "无", //点赞用户类型---新标签
        collectionId: String? = "无", //收藏ID---新标签
        aggregationType: String? = "无" //聚合类型字段---新标签
    ) = sendLikeTrack(
        null,
        triggerPage = triggerPage, //触发模块
        triggerOrderNum = triggerOrderNum, //触发模块序号
        triggerButton = triggerButton, //触发按钮
        contentType = contentType, //评论点赞内容类型--新标签
        contentLikeNumber = contentLikeNumber, //评论点赞内容点赞数--新标签
        contentReplyNumber = contentReplyNumber, //评论点赞内容回复数--新标签
        userUID = userUID, //评论点赞被赞用户UID--新标签
        userType = userType, //评论点赞被赞用户类型--新标签
        userName = userName, //评论点赞被赞用户昵称--新标签
        contentId = contentId, //评论点赞内容ID--新标签
        labelIds = labelIds,
        authorType = authorType,
        feedType = feedType,
        triggerItemName = triggerItemName, //触发item名称
        isLiked = isLiked, //反向埋点 点赞/取消点赞
        readUserType = readUserType, //点赞用户类型---新标签
        collectionId = collectionId, //收藏ID---新标签
        aggregationType = aggregationType //聚合类型字段---新标签
    )

    /**
     * 点赞帖子
     * @param context
     */
    fun sendLikeTrack(
        context: Any?,
        triggerPage: String?, //触发模块
        triggerOrderNum: Int, //触发模块序号
        triggerButton: String?, //触发按钮
        contentType: String?, //评论点赞内容类型--新标签
        contentLikeNumber: Long, //评论点赞内容点赞数--新标签
        contentReplyNumber: Long, //评论点赞内容回复数--新标签
        userUID: Long, //评论点赞被赞用户UID--新标签
        userType: String, //评论点赞被赞用户类型--新标签
        userName: String?, //评论点赞被赞用户昵称--新标签
        contentId: Long, //评论点赞内容ID--新标签
        labelIds: List<String?>?,
        authorType:String?,
        feedType:String?,
        triggerItemName: String, //触发item名称
        isLiked: Boolean, //反向埋点 点赞/取消点赞
        readUserType: String, //点赞用户类型---新标签
        collectionId: String?, //收藏ID---新标签
        aggregationType: String? //聚合类型字段---新标签
    ) {
        // Un-like actions are not reported at all, so every later step handles a like.
        if (isLiked) return

        // The cast assumes the agent returns a CommunityConLikeModel for this event type. The
        // fields set below are filled before the final track call for the same type.
        val model =
            KKTrackAgent.getInstance().getModel(EventType.CommunityConLike) as CommunityConLikeModel
        // Login state comes from the account provider found through ARouter. If no provider is
        // found, the event records not logged in.
        model.IsLogin = ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)?.isLoggedIn() ?: false
        model.TriggerPage = triggerPage
        model.TriggerOrderNumber = triggerOrderNum
        model.TriggerButton = triggerButton
        model.ContentType = contentType
        model.ContentLikeNumber = contentLikeNumber
        model.ContentReplyNumber = contentReplyNumber
        // IDs are sent as decimal strings, for example userUID 0 becomes "0".
        model.UserUID = "$userUID"
        model.UserType = userType
        model.ReadUserType = readUserType
        model.UserName = userName

        model.ContentID = "$contentId"
        model.LabelIDs = labelIds
        model.TriggerItemName = triggerItemName
        // Null optional fields become "无". trackLike also defaults collectionId and
        // aggregationType to "无", but callers may pass null explicitly, as buildLikeTrack does
        // when the post has no compilation.
        model.AuthorType = authorType ?: "无"
        model.FeedType = feedType ?: "无"
        model.AggregationType = aggregationType ?: "无"
        model.CollectionID = collectionId ?: "无"

        // A like from PostPage with no item name is labelled as the post detail item.
        if (model.TriggerPage == "PostPage" && model.TriggerItemName == "无") {
            model.TriggerItemName = "帖子详情"
        }
        // The && group binds first, so SvideoPlayPage always triggers the push. Other pages need a
        // button listed in isLikeTrigger, or a page of CollectionDetailsPage or
        // WGroupRecommendPage. Example: page "WGroupRecommendPage" with button "频道精选" qualifies,
        // while "ComicPage" with "漫画详情页帖子推荐" does not.
        if ((isLikeTrigger(triggerButton) || triggerPage == "CollectionDetailsPage" || triggerPage == "WGroupRecommendPage") && !isLiked
            || triggerPage == "SvideoPlayPage"
        ) {
            // Nothing is pushed if IKKBizSocialService is not available through ARouter.
            ARouter.getInstance().navigation(IKKBizSocialService::class.java)?.sendSensorEventToServer(EventType.CommunityConLike)
        }

        // WorldPage events are sent through KKTracker with the filled model, flagged for both
        // server and sensor. Every other page uses the agent's track for the event type.
        if (triggerPage == "WorldPage") {
            KKTracker.with(context).eventName(EventType.CommunityConLike.name).event(model).toServer(true)
                .toSensor(true).track()
        } else {
            KKTrackAgent.getInstance().track(EventType.CommunityConLike)
        }

    }

    /**
     * Exact match against the four button labels that count as direct like taps; null yields
     * false.
     */
    fun isLikeTrigger(triggerButton: String?): Boolean = triggerButton != null && (
        triggerButton == "短视频播放页-点赞按钮"
                || triggerButton == "短视频播放页-双击点赞按钮"
                || triggerButton == "帖子详情-正文区"
                || triggerButton == "帖子详情-底部栏")

}
