/*
 * Exposes business HTTP calls as a singleton that forwards each argument unchanged to a lazily
 * built BizInterface service and returns the call object as is. The caller decides when to run it.
 * getTopicDetail is the only wrapper that adds logic: it derives a flag from preferences before
 * forwarding. Every wrapper uses the server service except getLinkCommunityLabel, which uses
 * social. restClient is built only when the first service is touched.
 */
package com.cyvetec.net

import com.cyvetec.comic.briefcatalog.BriefCatalogResponse
import com.cyvetec.comic.rest.model.API.AppLikeResponse
import com.cyvetec.comic.rest.model.API.AppointmentResponse
import com.cyvetec.comic.rest.model.API.ComicCommentLikeDislikeResponse
import com.cyvetec.comic.rest.model.API.LikeCountResponse
import com.cyvetec.comic.rest.model.API.MainProfileBusinessResponse
import com.cyvetec.comic.rest.model.API.OperateEntranceResponse
import com.cyvetec.comic.rest.model.API.RankListResponse
import com.cyvetec.comic.rest.model.API.TopicListResponse
import com.cyvetec.comic.rest.model.API.award.RewardResponse
import com.cyvetec.comic.rest.model.API.contribution.InteractiveLayerResponse
import com.cyvetec.comic.rest.model.API.signin.TaskCenterListResponse
import com.cyvetec.comic.rest.model.RewardDivideMsgResponse
import com.cyvetec.comic.rest.model.TopicDetail
import com.cyvetec.comic.share.model.ComicWorldShareModel
import com.cyvetec.community.bean.remote.LabelLinkResponse
import com.cyvetec.library.account.api.model.User
import com.cyvetec.library.base.Global
import com.cyvetec.library.net.call.RealCall
import com.cyvetec.library.net.model.EmptyResponse
import com.cyvetec.utils.BizPreferenceUtils

import io.reactivex.Observable

import java.util.ArrayList

object BizAPIRestClient {
    /**
     * BizRestClient is created on first access to any service, not when the object loads. Kotlin's
     * default lazy is synchronized, so concurrent first calls still build only one client.
     */
    private val restClientLazy = lazy { BizRestClient() }
    private val restClient: BizRestClient by restClientLazy
    /**
     * Each service is a separate BizInterface instance made by a different factory method on
     * restClient. The choice of instance in a wrapper decides which configured client sends that
     * request.
     */
    private val serverLazy = lazy { restClient.createService(BizInterface::class.java) }
    private val server: BizInterface by serverLazy
    private val socialLazy = lazy { restClient.createSocialService(BizInterface::class.java) }
    private val social: BizInterface by socialLazy
    private val genricLazy = lazy { restClient.createGenricService(BizInterface::class.java) }
    private val genric: BizInterface by genricLazy
    private val payLazy = lazy { restClient.createPayService(BizInterface::class.java) }
    private val pay: BizInterface by payLazy


    //批次点赞点赞量
    fun getLikeCount(targetInfo: String): RealCall<LikeCountResponse> {
        return server.getLikeCount(targetInfo)
    }

    //点赞
    fun addLike(target_type: String?, target_id: Long): RealCall<AppLikeResponse> {
        return server.addLike(target_type, target_id)
    }

    //取消点赞
    fun deleteLike(target_type: String?, target_id: Long): RealCall<AppLikeResponse> {
        return server.deleteLike(target_type, target_id)
    }

    //新评论点赞
    fun commentLikeAndDislike(param: Map<String, String>, appInfo: String?): RealCall<ComicCommentLikeDislikeResponse> {
        // param goes into the form body as fields, and appInfo becomes the App-Info header. A null
        // appInfo leaves the header out.
        return server.commentLikeAndDislike(param, appInfo)
    }

    //投票接口
    fun postRankingData(activityId: String, targetType: Int, id: Long): RealCall<InteractiveLayerResponse> {
        return server.postRankingData(activityId, targetType, id)
    }

    //获取VIP打赏分成消息
    fun getDivideMsg(topicId: Long, source: Int, comic_id: Long?): RealCall<RewardDivideMsgResponse> {
        // A null comic_id drops the comic_id query parameter. topicId and source are always sent.
        return server.getDivideMsg(topicId, source, comic_id)
    }

    //VIP打赏分成消息弹出曝光上报接口
    fun rewardDivideMsgShowReport(biz_type: Int?, subtype: Int?, id: Long?): RealCall<EmptyResponse> {
        // Any of the three nullable values that is null is left out of the form body instead of
        // being sent empty.
        return server.rewardDivideMsgShowReport(biz_type, subtype, id)
    }

    //漫画详情
    fun getTopicDetail(topicId: Long, sort: Int, sort_action: Int, schemes: ArrayList<String>?, isHomepage: Boolean, source: Int): RealCall<TopicDetail> {
        // True only when the time-guide preference is on and the install is not an app update. On
        // with a fresh install gives true, on with an updated install gives false, and off always
        // gives false. Both reads use the global context, so no Activity is needed.
        val isOpenTimeGuide = BizPreferenceUtils.isOpenTimeGuide(Global.getContext()) && !BizPreferenceUtils.isAppUpdatedInstall(Global.getContext())
        // The derived flag goes into BizInterface's isNewDevice slot, sent as is_new_device,
        // between schemes and isHomepage. This matches the interface's parameter order, not this
        // method's.
        return server.getTopicDetail(topicId, sort, sort_action, schemes, isOpenTimeGuide, isHomepage, source)
    }

    //上报调查曝光
    fun reportInvestigationExp(id: Long): RealCall<com.cyvetec.community.bean.remote.EmptyResponse> {
        // The return type is the community module's EmptyResponse, fully qualified because the net
        // library's EmptyResponse is imported here under the same name.
        return server.reportInvestigationExp(id)
    }

    //漫画目录
    fun getTopicCatalog(topicId: Long, sort: Int, sortAction: Int): Observable<BriefCatalogResponse> {
        // Unlike the other wrappers, this returns an RxJava Observable, so the request is sent
        // only when it is subscribed.
        return server.getTopicCatalog(topicId, sort, sortAction)
    }

    //获取排行榜
    fun getRankList(rankType: Int, since: Long, limit: Int): RealCall<RankListResponse> {
        return server.getRankList(rankType, since, limit)
    }

    //获取关联漫画社区标签
    fun getLinkCommunityLabel(topicId: Long, topicTitle: String?, isOtherWebSiteComic: Boolean): RealCall<LabelLinkResponse> {
        // Goes through the social service instead of server.
        return social.getLinkCommunityLabel(topicId, topicTitle, isOtherWebSiteComic)
    }

    //获取漫世界弹幕
    fun getShareDanmuList(comicId: Long, count: Int): RealCall<ComicWorldShareModel> {
        return server.getShareDanmuList(comicId, count)
    }

    //获取vip混编
    fun getMemberMixTopics(action: String?, offset: Int, limit: Int, style: Int): RealCall<TopicListResponse> {
        // action is inserted into the path without encoding; see BizInterface.getMemberMixTopics.
        return server.getMemberMixTopics(action, offset, limit, style)
    }

    //预约漫画
    fun appointmentTopic(type: Int, topicId: String): RealCall<AppointmentResponse> {
        // topicId is non-null here, although the interface parameter accepts null.
        return server.appointmentTopic(type, topicId)
    }

    //获取运营入口配置
    fun getOperateEntrance(gender: Int, isNewDevice: Boolean): RealCall<OperateEntranceResponse> {
        return server.getOperateEntrance(gender, isNewDevice)
    }

    //获取我的页面业务配置
    fun getMainProfileConfig(gender: Int): RealCall<MainProfileBusinessResponse> {
        return server.getMainProfileConfig(gender)
    }

    //任务中心列表
    fun taskCenterList(gender: Int): RealCall<TaskCenterListResponse> {
        return server.taskCenterList(gender)
    }

    //任务中心完成任务领取奖励
    fun taskAccept(id: String?, type: Int): RealCall<RewardResponse> {
        return server.taskAccept(id, type)
    }

    //查询用户资料
    fun getUser(userId: Long, saEvent: String): RealCall<User> {
        return server.getUser(userId, saEvent)
    }
}
