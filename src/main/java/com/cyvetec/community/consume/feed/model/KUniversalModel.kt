/*
 * Holds one item of a mixed feed as read by Gson, where the numeric type says which of the many
 * nullable payload fields carries the content. invalidPredicate checks, per type, that the
 * matching payload is present and valid, and innerModelId takes an id from that payload or falls
 * back to hashCode(). equalsPredicate builds on type and innerModelId to decide whether two items
 * stand for the same content. getDefaultTrackDataModel first asks a routed IModelService for
 * tracking data and builds it locally for a few types only when that gives nothing.
 */
package com.cyvetec.community.consume.feed.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyvetec.ad.model.AdFeedModel
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.business.home.personalize.feedback.data.FeedBackBean
import com.cyvetec.comic.rest.model.Banner
import com.cyvetec.comic.rest.model.CategoryBanner
import com.cyvetec.community.bean.local.CMUser
import com.cyvetec.community.bean.local.CategoryRank
import com.cyvetec.community.bean.local.ComicReadingVO
import com.cyvetec.community.bean.local.ComicTopic
import com.cyvetec.community.bean.local.FollowingLabels
import com.cyvetec.community.bean.local.Label
import com.cyvetec.community.bean.local.LabelHotConfig
import com.cyvetec.community.bean.local.MentionMessage
import com.cyvetec.community.bean.local.Post
import com.cyvetec.community.bean.local.PostCommentFloor
import com.cyvetec.community.bean.local.RecommendUserPosts
import com.cyvetec.community.bean.local.SoundVideoPost
import com.cyvetec.community.bean.local.TopicUpdate
import com.cyvetec.community.bean.local.TopicUpdates
import com.cyvetec.community.bean.local.comicvideo.ComicVideoChaseResponse
import com.cyvetec.community.bean.local.comicvideo.ComicVideoListResponse
import com.cyvetec.community.bean.remote.HorCardModel
import com.cyvetec.community.bean.remote.PopLabel
import com.cyvetec.community.bean.remote.RecommendLabelModel
import com.cyvetec.community.bean.remote.RecommendSelectedLabel
import com.cyvetec.community.bean.remote.RecommendUsers
import com.cyvetec.community.consume.feed.uilist.track.trackModel.CommonContentSocialTrackDataModel
import com.cyvetec.community.consume.feed.uilist.track.trackModel.ICommonContentSocialTrackDataProtocol
import com.cyvetec.community.ugc.grouppost.feed.FeedComicRecommendModel
import com.cyvetec.community.ugc.grouppost.feed.FeedComicTopicModel
import com.cyvetec.community.ugc.grouppost.feed.GroupPostItemModel
import com.cyvetec.community.utils.CMConstant
import com.cyvetec.community.video.bannervideoplayer.ComicVideoModule
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.client.model.IModelService
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.net.model.BaseModel

open class KUniversalModel : BaseModel(), ICommonContentSocialTrackDataProtocol {

    /**
     * 类型
     */
    @SerializedName("type")
    var type = 0

    /**
     * id
     */
    @SerializedName("id")
    var id: Long = 0L

    /**
     * Raw report data kept as a map; recMap turns it back into a JSON string on each read.
     */
    @SerializedName("rec_data_report_map")
    var recDataReportMap: Map<String, Any>? = null
    /**
     * 推荐ID
     */
    @SerializedName("recId")
    var recId: String? = null

    /**
     * Has no SerializedName, so Gson maps it by field name; equalTimeStr compares only this field.
     */
    var timeStr: String? = null

    /**
     * popular 标签的推荐标识，
     */
    @SerializedName("popLabel")
    var popLabel: PopLabel? = null
    /**
     * 圈子推荐顶部按钮
     */
    @SerializedName("topActions")
    var horCards: List<HorCardModel>? = null

    /**
     * 动漫相关topic
     */
    @SerializedName("topic")
    var topic: ComicTopic? = null

    /**
     * type 对应的ViewType，手动赋值
     */
    var viewType = VIEW_TYPE_POST

    /**
     * 热度topic
     */
    @SerializedName("comicTopic")
    var comicTopic: FeedComicTopicModel? = null

    /**
     * 推荐动漫作品模块
     */
    @SerializedName("comicRecommend")
    var comicRecommend: FeedComicRecommendModel? = null

    /**
     * 帖子
     */
    @SerializedName(value = "post")
    var post: Post? = null

    /**
     * 直播
     */
    @SerializedName(value = "live")
    var live: Post? = null

    /**
     * 评论信息流
     */
    @SerializedName("postReply")
    var postCommentFloor: PostCommentFloor? = null

    /**
     * 单张轮播图
     */
    @SerializedName("banner")
    var banner: Banner? = null

    /**
     * 多张轮播图
     */
    @SerializedName("loopBanner")
    var loopBanner: List<Banner>? = null

    /**
     * 推荐用户
     */
    @SerializedName("recommendUsers")
    var recommendUsers: RecommendUsers? = null

    /**
     * 推荐用户的帖子
     */
    @SerializedName("recommendUserPosts")
    var recommendUserPosts: RecommendUserPosts? = null

    /**
     * 小视频
     */
    @SerializedName("shortVideo")
    var soundVideoPost: SoundVideoPost? = null

    /**
     * Read from JSON, but no type in invalidPredicate checks it, so it never makes an item
     * invalid.
     */
    @SerializedName("recommendSelectedLabel")
    var recommendSelectedLabel: RecommendSelectedLabel? = null
    /**
     * 直播用户
     */
    @SerializedName("liveUsers")
    var liveUsers: List<CMUser>? = null

    /**
     * 最近更新贴
     */
    @SerializedName("latestVPosts")
    var latestVPosts: List<Post>? = null

    /**
     * 推荐小组
     */
    @SerializedName("group")
    var group: Label? = null

    /**
     * 推荐小组
     */
    @SerializedName("recommendLabel")
    var recommendLabelResponse: RecommendLabelModel? = null

    /**
     * 推荐小组
     */
    @SerializedName("recommendHotLabels")
    var recommendHotLabels: List<Label>? = null

    /**
     * Type 24 counts as invalid only when this is null; an empty list still passes.
     */
    @SerializedName("rankList")
    var rankList: MutableList<CategoryRank>? = null

    /**
     * 频道的banner
     */
    @SerializedName("categoryBanners")
    var categoryBanners: MutableList<CategoryBanner>? = null

    @SerializedName("mentionMessage")
    var mentionMessage: MentionMessage? = null

    /**
     * 订阅的话题
     */
    @SerializedName("followingLabels")
    var followingLabels: FollowingLabels? = null

    @SerializedName("recommendHotConfigs")
    var recommendHotConfigs: MutableList<LabelHotConfig>? = null


    /**
     * 套图
     */
    @SerializedName("compilation")
    var compilation: GroupPostItemModel? = null

    /**
     * With both flags false, a Gson instance that honours Expose neither reads nor writes this
     * field.
     */
    @Expose(
        serialize = false,
        deserialize = false
    )
    var adFeedModel: AdFeedModel? = null

    /**
     * Plain default that JSON can overwrite through the field name, since it has no
     * SerializedName.
     */
    var paddingTop = 16

    @SerializedName("actionParams")
    var actionParam: KUniversalActionParam? = null

    @SerializedName("action")
    var actionModel: ParcelableNavActionModel? = null

    @SerializedName("updates")
    var chaseGroups: ComicVideoChaseResponse? = null

    @SerializedName("homepage")
    var comicVideoResponse: ComicVideoListResponse? = null

    @SerializedName("comicReadingVO")
    var comicReadingVO: ComicReadingVO? = null

    /**
     * Not annotated, so it is read by field name if present and otherwise keeps false.
     */
    var isSelected = false

    var shouldClearSelected = false

    /**
     * 投诉建议
     */
    @SerializedName("feedbacks")
    var feedbackBean: FeedBackBean? = null

    /**
     * Starts false and, like isSelected, has no SerializedName.
     */
    var canShowRecommendLabelView = false

    var title: String? = null

    @SerializedName("topicUpdates")
    var topicUpdates: TopicUpdates? = null

    @SerializedName("topicUpdate")
    var topicUpdate: TopicUpdate? = null

    @SerializedName("rankInCompilation")
    var rankInCompilation: Int? = null

    @SerializedName("hasUpdates")
    var hasUpdates: Boolean? = null

    @SerializedName("comicVideoModule")
    var comicVideoModule: ComicVideoModule? = null


    companion object {
        /**
         * 解析即ID错误业务数据
         */
        const val INVALID_ID = -1

        /**
         * Also the default for viewType, so an item whose viewType is never assigned uses this
         * value.
         */
        const val VIEW_TYPE_POST = 1001

        /**
         * The getter builds a new lambda on every read, so callers holding one should keep that
         * instance.
         */
        @JvmStatic
        val equalsPredicate: ((old: KUniversalModel?, new: KUniversalModel?) -> Boolean)
            get() = { old: KUniversalModel?, new: KUniversalModel? ->
                if ((old == null && new == null)) {
                    // Two missing items count as the same.
                    true
                } else if (old == null || new == null) {
                    false
                } else if (old === new) {
                    // The same instance is always equal, before any field is compared.
                    true
                } else if (old.type != new.type) {
                    // Items of different types are never equal, even when their payload ids match.
                    false
                } else if (old.innerModelId == INVALID_ID.toLong()) {
                    // Only old's id is checked against INVALID_ID; such an item equals nothing
                    // except itself, caught by the reference check above.
                    false
                } else {
                    // For types other than 1, 2, 3 and 12 both ids come from hashCode(), so the
                    // result rests on how hashCode is defined for these objects.
                    old.innerModelId == new.innerModelId
                }
            }

        /**
         * Like equalsPredicate, a fresh lambda is returned on each read; a null item counts as
         * invalid.
         */
        @JvmStatic
        val invalidPredicate: ((bean: KUniversalModel?) -> Boolean)
            get() = { bean ->
                if (bean == null) {
                    true
                } else {
                    // 按 type 判断对应的数据是否缺失或无效
                    when (bean.type) {
                        // The pattern "?.isInvalid() != false" is true when the payload is null
                        // (null != false) or reports itself invalid, so post == null makes a type
                        // 1 item invalid.
                        1 -> bean.post?.isInvalid() != false
                        2 -> bean.live?.isInvalid() != false
                        3 -> bean.banner == null
                        // An empty or missing list is invalid: isEmpty() true or null both differ
                        // from false.
                        4 -> bean.loopBanner?.isEmpty() != false
                        // Type 5 carries no payload to check and is always valid.
                        5 -> false
                        6 -> bean.recommendUsers?.isInvalid() != false
                        7 -> bean.postCommentFloor == null
                        11 -> bean.recommendUserPosts?.isInvalid() != false
                        12 -> {
                            bean.soundVideoPost?.isInvalid() != false
                        }
                        13 -> bean.liveUsers.isNullOrEmpty()
                        14 -> bean.latestVPosts.isNullOrEmpty()
                        17 -> bean.recommendHotLabels.isNullOrEmpty()
                        18 -> bean.categoryBanners.isNullOrEmpty()
                        // mentionMessage exposes isInvalid as a property, not a call, but the null
                        // handling is the same as above.
                        19 -> bean.mentionMessage?.isInvalid != false
                        20 -> bean.followingLabels?.isInvalid() != false
                        21 -> {
                            bean.recommendHotConfigs.isNullOrEmpty()
                        }
                        // From here on only presence is checked; the payload's contents are not
                        // validated.
                        22 -> bean.compilation == null
                        24 -> bean.rankList == null
                        1000 -> bean.comicRecommend == null
                        1001 -> bean.comicTopic == null
                        // Types not listed, for example 36, are treated as valid.
                        1100 -> bean.topic == null
                        else -> false
                    }
                }
            }
    }

    /**
     * Delegates to invalidPredicate, so the rules per type live in one place.
     */
    val isInvalid: Boolean
        get() = invalidPredicate.invoke(this)

    /**
     * Id used by equalsPredicate; only four types read it from their payload.
     */
    val innerModelId: Long
        get() {
            return when (type) {
                // A type 1 item with post.id 42 yields 42; with post null it yields the item's
                // hashCode() as a Long.
                1 -> post?.id ?: hashCode().toLong()
                2 -> live?.id ?: hashCode().toLong()
                3 -> banner?.id ?: hashCode().toLong()
                12 -> {
                    soundVideoPost?.id ?: hashCode().toLong()
                }
                else -> hashCode().toLong()
            }
        }

    /**
     * Returns true only when both sides have the same non-null timeStr; two nulls do not match.
     */
    fun equalTimeStr(latest: KUniversalModel?): Boolean {
        // A missing item never matches.
        latest ?: return false
        // Without its own timeStr this item matches nothing, even another item whose timeStr is
        // null.
        timeStr ?: return false
        return timeStr == latest.timeStr
    }

    /**
     * Null when no report map was parsed; otherwise serialized through GsonUtil on every access.
     */
    val recMap: String?
        get() = recDataReportMap?.let { GsonUtil.toJson(it) }

    override fun getDefaultTrackDataModel(): CommonContentSocialTrackDataModel {
        // The routed service gets the first chance; if it is absent or returns null, the local
        // rules below are used.
        val trackModel = ARouter.getInstance().navigation(IModelService::class.java)
            ?.buildTrackModel(this)
        trackModel?.let {
            // A non-null result from the service wins over every type rule below.
            return trackModel
        }
        // Only types 1001 and 36 get filled-in tracking fields; all other types get an empty
        // model.
        return when (this.type) {
            1001 -> CommonContentSocialTrackDataModel().convert(this@KUniversalModel) { modelSocialData, kUniversalModel ->
                modelSocialData.sourcePage = kUniversalModel?.comicTopic?.getTopicId().toString()
                modelSocialData.sourceModule = kUniversalModel?.comicTopic?.getTitle()
                // topicName and actionName both take the Topic title, independent of the item's
                // data.
                modelSocialData.topicName = CMConstant.TrackContentType.Topic.title
                modelSocialData.actionName = CMConstant.TrackContentType.Topic.title
                modelSocialData
            }
            36 -> CommonContentSocialTrackDataModel().convert(this@KUniversalModel) { modelSocialData, kUniversalModel ->
                modelSocialData.sourcePage = kUniversalModel?.compilation?.id.toString()
                modelSocialData.sourceModule = kUniversalModel?.compilation?.title
                // Both tracking names use the Compilation title, the same way type 1001 uses the
                // Topic title.
                modelSocialData.topicName = CMConstant.TrackContentType.Compilation.title
                modelSocialData.actionName = CMConstant.TrackContentType.Compilation.title
                modelSocialData
            }
            else -> CommonContentSocialTrackDataModel()
        }
    }
}
