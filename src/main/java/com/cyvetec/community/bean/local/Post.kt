/*
 * Models one community post: Gson fills the annotated fields from server JSON, the Parcel
 * constructor and writeToParcel copy a fixed subset of them between Android components, and the
 * rest of the class derives display and tracking values from that data. Media selection starts
 * from content: getContentMap groups items by type, getInnerMainMediaItems picks one group by
 * priority, and the first item of that group, possibly swapped or patched with recommendCover,
 * becomes the cover behind the thumbnail, play count and duration getters. Track labels come from
 * structureType, subStructureType and isLongVideo, and getDefaultTrackDataModel packs them with
 * label ids and compilation data. The derived values are lazy delegates marked transient, so Gson
 * skips them and each is computed once on first read; the fields they use must be filled before
 * any of them is touched.
 */
package com.cyvetec.community.bean.local

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyvetec.community.consume.feed.model.KUniversalModel
import com.cyvetec.community.consume.feed.uilist.track.trackModel.CommonContentSocialTrackDataModel
import com.cyvetec.community.consume.feed.uilist.track.trackModel.ICommonContentSocialTrackDataProtocol
import com.cyvetec.community.consume.postdetail.model.PostContentType
import com.cyvetec.community.ugc.grouppost.feed.FeedRecommendReason
import com.cyvetec.community.ugc.grouppost.feed.GroupPostItemModel
import com.cyvetec.community.utils.CMConstant
import com.cyvetec.danmu.model.Danmu
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.TextUtil
import com.cyvetec.library.businessbase.util.DateUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.net.model.BaseModel
import com.cyvetec.utils.removeIf
import kotlin.jvm.Transient

/**
 * Open for subclassing; isSoundVideo treats any SoundVideoPost instance as a dubbed video whatever
 * its type fields say. Gson and the Parcel constructor both start from the no-arg primary
 * constructor, so every property keeps its declared default until it is set.
 */
open class Post() : BaseModel(), Parcelable, ICommonContentSocialTrackDataProtocol {

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added, removed or moved
     * in one method must change the same way in the other, or every later read gets the wrong
     * bytes. Fields not read here, such as flags, mentions, bestComments, hotComments, danmus,
     * coverSubView and readStatus, come back with their declared defaults.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        title = parcel.readString()
        editorTitle = parcel.readString()
        summary = parcel.readString()
        content = parcel.createTypedArrayList(PostContentItem.CREATOR)
        user = parcel.readParcelable(CMUser::class.java.classLoader)
        createTime = parcel.readLong()
        createTimeStr = parcel.readString()
        likeCount = parcel.readLong()
        viewCount = parcel.readLong()
        commentCount = parcel.readLong()
        // Booleans travel as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        isSticky = parcel.readByte() != 0.toByte()
        isSelfSticky = parcel.readByte() != 0.toByte()
        location = parcel.readString()
        isLiked = parcel.readByte() != 0.toByte()
        isCollected = parcel.readByte() != 0.toByte()
        likeUserList = parcel.createTypedArrayList(CMUser.CREATOR)
        recommendReason = parcel.readString()
        recommendWidget = parcel.readString()
        recommendSource = parcel.readString()
        recommendWidget = parcel.readString()
        recommendIcon = parcel.readString()
        strCommentCount = parcel.readString()
        strViewCount = parcel.readString()
        strLikeCount = parcel.readString()
        isEditorChoice = parcel.readByte() != 0.toByte()
        isFromComicReviewConvert = parcel.readByte() != 0.toByte()
        isFromComicCommentSync = parcel.readByte() != 0.toByte()
        isRecommendPost = parcel.readByte() != 0.toByte()
        lastReadTime = parcel.readLong()
        isMcn = parcel.readByte() != 0.toByte()
        statJsonString = parcel.readString()
        canbeEdit = parcel.readByte() != 0.toByte()
        labels = parcel.createTypedArrayList(Label.CREATOR)
        postType = parcel.readInt()
        structureType = parcel.readInt()
        postStatus = parcel.readInt()
        recommendCover = parcel.readParcelable(PostContentItem::class.java.classLoader)
        // source was written with writeValue, so a null Int survives the round trip; the safe cast
        // also yields null if the value read is not an Int.
        source = parcel.readValue(Int::class.java.classLoader) as? Int
        latestInteract = parcel.readString()
        isShortVideo = parcel.readByte() != 0.toByte()
        isLongVideo = parcel.readByte() != 0.toByte()
        chatStoryUrl = parcel.readString()
        eidtcoverInfo = parcel.readParcelable(PostContentItem::class.java.classLoader)
        appHomeTitle = parcel.readString()
        danmuStatus = parcel.readInt()
        showLabel = parcel.readParcelable(Label::class.java.classLoader)
        recId = parcel.readString()
        recTargetID = parcel.readString()
        isForceFeed = parcel.readByte() != 0.toByte()
        sourceInfo = parcel.readParcelable(SourceInfo::class.java.classLoader)
        originalStatus = parcel.readInt()
        originalText = parcel.readString()
        originalUrl = parcel.readString()
        downloadLicense = parcel.readByte() != 0.toByte()
        compilationTop = parcel.readInt()
        bgm = parcel.readParcelable(BGMMusicInfo::class.java.classLoader)
        compilations = parcel.readParcelable(GroupPostItemModel::class.java.classLoader)
        liveStartAtReadable = parcel.readString()
        // reservationCount and isReservation are nullable, but writeToParcel stores null as 0, so
        // after unparceling a missing value reads as 0, not null; collectCount behaves the same.
        reservationCount = parcel.readLong()
        isReservation = parcel.readInt()
        liveRecommendContent = parcel.readString()
        rewardId = parcel.readString()
        rewardStatus = parcel.readInt()
        rewardUserCount = parcel.readInt()
        rewardUsers = parcel.createTypedArrayList(CMUser.CREATOR)
        comicVideoExtendInfo = parcel.readParcelable(ComicVideoExtendInfo::class.java.classLoader)
        subStructureType = parcel.readInt()
        collectCount = parcel.readLong()
        shareCount = parcel.readLong()
        strShareCount = parcel.readString()
    }

    /**
     * This write order is the format shared with the Parcel constructor; flags is handed on to
     * nested parcelables so they see the same write context.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(editorTitle)
        parcel.writeString(summary)
        parcel.writeTypedList(content)
        parcel.writeParcelable(user, flags)
        parcel.writeLong(createTime)
        parcel.writeString(createTimeStr)
        parcel.writeLong(likeCount)
        parcel.writeLong(viewCount)
        parcel.writeLong(commentCount)
        parcel.writeByte(if (isSticky) 1 else 0)
        parcel.writeByte(if (isSelfSticky) 1 else 0)
        parcel.writeString(location)
        parcel.writeByte(if (isLiked) 1 else 0)
        parcel.writeByte(if (isCollected) 1 else 0)
        parcel.writeTypedList(likeUserList)
        parcel.writeString(recommendReason)
        parcel.writeString(recommendWidget)
        parcel.writeString(recommendSource)
        parcel.writeString(recommendWidget)
        parcel.writeString(recommendIcon)
        parcel.writeString(strCommentCount)
        parcel.writeString(strViewCount)
        parcel.writeString(strLikeCount)
        parcel.writeByte(if (isEditorChoice) 1 else 0)
        parcel.writeByte(if (isFromComicReviewConvert) 1 else 0)
        parcel.writeByte(if (isFromComicCommentSync) 1 else 0)
        parcel.writeByte(if (isRecommendPost) 1 else 0)
        parcel.writeLong(lastReadTime)
        parcel.writeByte(if (isMcn) 1 else 0)
        parcel.writeString(statJsonString)
        parcel.writeByte(if (canbeEdit) 1 else 0)
        parcel.writeTypedList(labels)
        parcel.writeInt(postType)
        parcel.writeInt(structureType)
        parcel.writeInt(postStatus)
        parcel.writeParcelable(recommendCover, flags)
        // writeValue tags the value with its type, which lets the reader tell a null source from
        // 0.
        parcel.writeValue(source)
        parcel.writeString(latestInteract)
        parcel.writeByte(if (isShortVideo) 1 else 0)
        parcel.writeByte(if (isLongVideo) 1 else 0)
        parcel.writeString(chatStoryUrl)
        parcel.writeParcelable(eidtcoverInfo, flags)
        parcel.writeString(appHomeTitle)
        parcel.writeInt(danmuStatus)
        parcel.writeParcelable(showLabel, flags)
        parcel.writeString(recId)
        parcel.writeString(recTargetID)
        parcel.writeByte(if (isForceFeed) 1 else 0)
        parcel.writeParcelable(sourceInfo, flags)
        parcel.writeInt(originalStatus)
        parcel.writeString(originalText)
        parcel.writeString(originalUrl)
        parcel.writeByte(if (downloadLicense) 1 else 0)
        parcel.writeInt(compilationTop)
        parcel.writeParcelable(bgm, flags)
        parcel.writeParcelable(compilations, flags)
        parcel.writeString(liveStartAtReadable)
        // The elvis is needed because writeLong and writeInt take non-null primitives.
        parcel.writeLong(reservationCount ?: 0L)
        parcel.writeInt(isReservation ?: 0)
        parcel.writeString(liveRecommendContent)
        parcel.writeString(rewardId)
        parcel.writeInt(rewardStatus)
        parcel.writeInt(rewardUserCount)
        parcel.writeTypedList(rewardUsers)
        parcel.writeParcelable(comicVideoExtendInfo, flags)
        parcel.writeInt(subStructureType)
        parcel.writeLong(collectCount ?: 0L)
        parcel.writeLong(shareCount)
        parcel.writeString(strShareCount)
    }

    companion object {

        /**
         * Any id at or below zero, this value and the default 0 included, makes isInvalid return
         * true.
         */
        const val INVALID_ID = -1L

        @JvmField
        val CREATOR = object : Parcelable.Creator<Post> {
            override fun createFromParcel(parcel: Parcel): Post {
                return Post(parcel)
            }

            override fun newArray(size: Int): Array<Post?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    @SerializedName("id")
    var id: Long = 0

    @SerializedName("title")
    var title: String? = null

    @SerializedName("editorTitle")
    var editorTitle: String? = null

    @SerializedName("summary")
    var summary: String? = null

    /**
     * Source for every media getter below: items are grouped and filtered by their type, and their
     * order decides which item counts as first.
     */
    @SerializedName("content")
    var content: List<PostContentItem>? = null

    @SerializedName("user")
    var user: CMUser? = null

    @SerializedName("createTime")
    var createTime: Long = 0

    @SerializedName("createTimeStr")
    var createTimeStr: String? = null

    @SerializedName("likeCount")
    var likeCount: Long = 0

    @SerializedName("viewCount")
    var viewCount: Long = 0

    @SerializedName("commentCount")
    var commentCount: Long = 0

    @SerializedName("isSticky")
    var isSticky: Boolean = false

    @SerializedName("isSelfSticky")
    var isSelfSticky: Boolean = false

    /**
     * Only the first entry is used, by getFlag; not parceled.
     */
    @SerializedName("flags")
    var flags: List<PostFlag>? = null

    @SerializedName("location")
    var location: String? = null

    @SerializedName("isLiked")
    var isLiked: Boolean = false

    @SerializedName("isUserCollected")
    var isCollected: Boolean = false

    @SerializedName("likeUserList")
    var likeUserList: List<CMUser>? = null

    // 推荐理由
    @SerializedName("recommendReason")
    var recommendReason: String? = null

    // 推荐控件
    @SerializedName("recommendWidget")
    var recommendWidget: String? = null

    // 推荐来源
    @SerializedName("recommendSource")
    var recommendSource: String? = null

    @SerializedName("recommendIcon")
    var recommendIcon: String? = null

    @SerializedName("strCommentCount")
    var strCommentCount: String? = null

    @SerializedName("strViewCount")
    var strViewCount: String? = null

    @SerializedName("strLikeCount")
    var strLikeCount: String? = null

    /**
     * Absent JSON keeps the default 0, while an explicit JSON null leaves it null; writeValue
     * keeps that null across a parcel.
     */
    @SerializedName("source")
    var source: Int? = 0

    @SerializedName("bestComments")
    var bestComments: List<KUniversalModel>? = null

    @SerializedName("mentions")
    var mentions: MutableList<MentionUser>? = null

    /**
     * getFlag falls back to the essence flag when this is true and flags has no entry.
     */
    @SerializedName("editorChoice")
    var isEditorChoice: Boolean = false

    @SerializedName("isComicTypePost")
    var isFromComicReviewConvert: Boolean = false

    @SerializedName("isComicComment")
    var isFromComicCommentSync: Boolean = false

    @SerializedName("isRecommendPost")
    var isRecommendPost: Boolean = false

    @SerializedName("lastReadTime")
    var lastReadTime: Long = 0

    @SerializedName("coverSubView")
    var coverSubView: CoverSubView? = null

    @SerializedName("isMcn")
    var isMcn: Boolean = false

    @SerializedName("collectCount")
    var collectCount: Long? = 0

    // 模型统计 JSON 字符串
    @SerializedName("statJson")
    var statJsonString: String? = null

    @SerializedName("canbeEdit")
    var canbeEdit: Boolean = false

    @SerializedName("labels")
    var labels: List<Label>? = null

    /**
     * A value of 5 marks a dubbed video in isSoundVideo, whatever structureType holds.
     */
    @SerializedName("type")
    var postType: Int = 0

    /**
     * Drives most derived behavior: 0 is a text post with its own cover rule, 6 a structured video
     * (a comic video when subStructureType is 1), 8 a long image that keeps only its first
     * picture, 5 a dubbed video; the track label methods map the other values.
     */
    @SerializedName("structureType")
    var structureType: Int = 0

    @SerializedName("status")
    var postStatus: Int = 0

    /**
     * Counts only when its content is non-blank: it then replaces a picture or animation cover
     * outright and supplies the thumbnail of a video cover.
     */
    @SerializedName("recommendCover")
    var recommendCover: PostContentItem? = null

    @SerializedName("latestInteract")
    var latestInteract: String? = null

    //是不是短视频
    @SerializedName("isShortVideo")
    var isShortVideo: Boolean = false

    @SerializedName("chatStoryUrl")
    var chatStoryUrl: String? = null

    // 编辑设置的封面
    @SerializedName("coverInfo")
    var eidtcoverInfo: PostContentItem? = null

    // 记录各页面下我们定义标题
    @SerializedName("appHomeTitle")
    var appHomeTitle: String? = null

    // 分享数
    @SerializedName("shareCount")
    var shareCount: Long = 0

    // 分享数文案
    @SerializedName("strShareCount")
    var strShareCount: String? = null

    // 弹幕状态
    @SerializedName("danmuStatus")
    var danmuStatus: Int = 0

    @SerializedName("hotComments")
    var hotComments: PostCommentFloor? = null

    // 当前 Feed 用于展示的补充标签
    @SerializedName("showLabel")
    var showLabel: Label? = null

    //是不是长视频
    @SerializedName("isLongVideo")
    var isLongVideo: Boolean = false

    // 推荐帖子的推荐Id
    @SerializedName("recId")
    var recId: String? = null

    // 推荐帖子的推荐模型目标ID
    @SerializedName("RecTargetID")
    var recTargetID: String? = null

    @SerializedName("ifForcedContentCard")
    var isForceFeed: Boolean = false

    //帖子来源开关和信息
    @SerializedName("sourceInfo")
    var sourceInfo: SourceInfo? = null

    @SerializedName("originalStatus")
    var originalStatus: Int = 0

    @SerializedName("originalText")
    var originalText: String? = null

    @SerializedName("originalUrl")
    var originalUrl: String? = null

    // 下载权限
    @SerializedName("originalMediaDownload")
    var downloadLicense: Boolean = false

    /**
     * Expose with both directions off only takes effect when Gson is built to honor Expose
     * annotations; the field is not parceled either, so it lives only on this instance.
     */
    @Expose(serialize = false, deserialize = false)
    var newCommentHint: String? = null

    @SerializedName("isHilight")
    var isHilight: Boolean = false

    @SerializedName("isMadoka")
    var isMadoka: Boolean = false

    // 是否是攻略
    @SerializedName("isStrategyGuide")
    var isStrategyGuide: Boolean = false

    // 下一个看的帖子
    var continuePlayPostId: Long = 0

    /**
     * Has no SerializedName, so Gson maps it by its field name; like continuePlayPostId it is not
     * parceled.
     */
    var showMoveToTopUiForGroupPost: Boolean = false

    @SerializedName("readStatus")
    var readStatus: Int = 0

    // 是否有更多热门评论
    @SerializedName("hasMoreBestComments")
    var hasMoreBestComments: Boolean = false

    @SerializedName("recommendText")
    var recommendText: FeedRecommendReason? = null

    // mcn 文字展示
    @SerializedName("mcnPickText")
    var mcnPickText: McnPickText? = null

    @SerializedName("promotions")
    var postPromotionLinks: List<PostPromotionLink>? = null

    @SerializedName("compilationTop")
    var compilationTop: Int = 0
    @SerializedName("bgm")
    var bgm: BGMMusicInfo? = null
    //合集信息
    @SerializedName("compilation")
    var compilations: GroupPostItemModel? = null

    /**
     * 直播开始时间描述
     */
    @SerializedName("liveStartAtReadable")
    var liveStartAtReadable: String? = null

    /**
     * 直播预约数
     */
    @SerializedName("reservationCount")
    var reservationCount: Long? = null

    /**
     * 是否已经预约/预约结果
     */
    @SerializedName("isReservation")
    var isReservation: Int? = null

    /**
     * 直播推荐文案
     */
    @SerializedName("liveRecommendContent")
    var liveRecommendContent: String? = null

    /**
     * 创作亭：帖子关联的创作亭悬赏id
     */
    @SerializedName("rewardId")
    var rewardId: String? = null

    /**
     * 创作亭：悬赏和抽奖状态
     */
    @SerializedName("rewardStatus")
    var rewardStatus: Int = 0

    /**
     * 创作亭：悬赏和抽奖参与人数
     */
    @SerializedName("rewardUserCount")
    var rewardUserCount: Int = 0

    /**
     * 创作亭：悬赏和抽奖参与人员
     */
    @SerializedName("rewardUsers")
    var rewardUsers: List<CMUser>? = null


    /**
     * Read by isAuthenticVideo; a null value makes that check false.
     */
    @SerializedName("comicVideoExtendInfo")
    var comicVideoExtendInfo: ComicVideoExtendInfo? = null

    // 子结构类型
    @SerializedName("subStructureType")
    var subStructureType: Int = 0

    /**
     * Falls back to the NONE type when there is no main media item, that is when content is null
     * or holds none of the five ranked types.
     */
    @delegate:Transient
    val mainMediaType by lazy {
        mainMediaItem?.type ?: PostContentType.NONE.type
    }

    /**
     * First item of the winning media group; for a video post this is the earliest video item in
     * content order.
     */
    @delegate:Transient
    val mainMediaItem by lazy {
        mainMediaItems?.firstOrNull()
    }

    // 结构类型或帖子类型为 5 时视为配音短视频
    @delegate:Transient
    val isSoundVideo by lazy {
        // Checked before the structureType mapping in both track labels, so a post with postType 5
        // and another structureType still reports as dubbed.
        this is SoundVideoPost || postType == 5 || structureType == 5
    }

    /**
     * Computing this can change content: for a video cover with a non-blank recommendCover, the
     * first video item's thumbUrl is overwritten in place, and since the value is cached that
     * happens once.
     */
    @delegate:Transient
    val coverMediaItem by lazy {
        getInnerCoverMediaItem()
    }

    /**
     * Cached on first read; if content is replaced later, this and every lazy built on it keep the
     * old result.
     */
    @delegate:Transient
    val mainMediaItems by lazy {
        getInnerMainMediaItems()
    }

    /** ====================================== start 卡片埋点属性====================================== */
    /**
     * 卡片类型
     */
    @delegate:Transient
    val trackCardType by lazy {
        // Example: structureType 6 with isLongVideo true gives the structured-video-over-60s card,
        // with isLongVideo false the under-60s card.
        if (isSoundVideo) {
            "社区卡片_配音短视频卡片"
        } else {
            getInnerTrackCardType(structureType, isLongVideo)
        }
    }
    /**
     * 数据类型
     */
    @delegate:Transient
    val trackFeedType by lazy {
        // mainMediaItem supplies videoProduceType, defaulting to 0 when there is no item, so a
        // structured video whose first main item has videoProduceType 1 reports as a synthesized
        // video.
        if (isSoundVideo) {
            "配音"
        } else {
            getInnerTrackFeedType(structureType, isLongVideo, isVideoContentExist, mainMediaItem?.videoProduceType ?: 0, subStructureType)
        }
    }
    /**
     * 图片有多少张
     */
    @delegate:Transient
    val imageCount by lazy {
        // Counts pictures and animations across all of content, so unlike getPicOrAnimationItems a
        // long-image post with three pictures counts 3; null content gives 0.
        content?.count {
            it.type == PostContentType.PIC.type || it.type == PostContentType.ANIMATION.type
        } ?: 0
    }

    @delegate:Transient
    val labelIdStrings by lazy {
        // Example: label ids 3 and 7 with showLabel id 7 give "7", "3"; with showLabel id 9 they
        // give "9", "3", "7". The move runs only when showLabel is set and not already first.
        val tags = labels?.map { it.id.toString() }?.toMutableList()
        val showLabelId = showLabel?.id.toString()
        // 处理showLabel
        // 当showLabel不在labels首位时  把showLabel移到labels首位
        if (showLabel != null && showLabelId != CollectionUtils.getOrNull(tags, 0)) {
            tags.removeIf { it == showLabelId }
            tags?.add(0, showLabelId)
        }
        tags ?: arrayListOf()
    }

    /**
     * authorId carries trackFeedType and tags the reordered label ids. For a comic video the post
     * is the content and its compilation the source; otherwise they swap, with compilation id and
     * title as content and post id and title as source. An empty title falls back to summary in
     * both branches, and compilations?.id.toString() yields the text "null" when there is no
     * compilation.
     */
    override fun getDefaultTrackDataModel(): CommonContentSocialTrackDataModel {
        val trackDataModel = CommonContentSocialTrackDataModel()
        trackDataModel.authorId = trackFeedType
        trackDataModel.tags = labelIdStrings
        val comicVideo = isComicVideo()
        if (comicVideo) {
            trackDataModel.contentId = id.toString()
            trackDataModel.sourcePage = compilations?.id.toString()
            trackDataModel.sourceModule = compilations?.title
            trackDataModel.topicName = CMConstant.TrackContentType.Compilation.title
            trackDataModel.actionName = CMConstant.TrackContentType.Compilation.title
            if (TextUtil.isEmpty(title)) {
                trackDataModel.contentType = summary
            } else {
                trackDataModel.contentType = title
            }
        } else {
            trackDataModel.contentId = compilations?.id.toString()
            trackDataModel.contentType = compilations?.title
            trackDataModel.sourcePage = id.toString()
            trackDataModel.topicName = CMConstant.TrackContentType.Post.title
            trackDataModel.actionName = CMConstant.TrackContentType.Post.title
            if (TextUtil.isEmpty(title)) {
                trackDataModel.sourceModule = summary
            } else {
                trackDataModel.sourceModule = title
            }
        }
        return trackDataModel
    }

    /**
     * Server flags win; only when flags is null or empty does an editor-choice post get the
     * essence flag, and otherwise the result is null.
     */
    fun getFlag(): PostFlag? {
        val flag = this.flags?.firstOrNull()
        if (flag != null) return flag
        return if (isEditorChoice) PostFlag.essenFlag else null
    }
    /** ====================================== end 属性结束====================================== */

    fun isInvalid(): Boolean {
        // Covers both the default 0 of a post never filled and INVALID_ID.
        return id <= 0L
    }

    /**
     * Only danmuStatus 1 allows sending; every other value, the default 0 included, blocks it.
     */
    val canSendDanmu: Boolean
        get() = this.danmuStatus == 1

    @SerializedName("danmus")
    var danmus: List<Danmu>? = null

    //帖中的内容按照类型进行分类
    fun getContentMap(): Map<Int, List<PostContentItem>>? {
        // groupBy keeps content order inside each group, which is why firstOrNull on a group means
        // the earliest item of that type; null content yields null, not an empty map.
        return content?.groupBy { it.type }
    }

    /**
     * For live and video covers the image is the separate thumbUrl, for pictures and animations
     * the item's own content; audio and text covers give null.
     */
    fun getThumbOriginalUrl(): String? {
        val mediaItem = coverMediaItem ?: return null
        return when (mediaItem.type) {
            PostContentType.LIVE.type,
            PostContentType.VIDEO.type ->
                mediaItem.thumbUrl
            PostContentType.PIC.type,
            PostContentType.ANIMATION.type ->
                mediaItem.content
            else -> null
        }
    }

    /**
     * Only a video cover has a play count here; a live cover returns null, unlike in
     * getThumbOriginalUrl.
     */
    fun getComicVideoPlayCount(): String? {
        val mediaItem = coverMediaItem ?: return null
        return if (mediaItem.type == PostContentType.VIDEO.type) {
            UIUtil.formatNumberWithSpace(mediaItem.playCount)
        } else {
            null
        }
    }

    /**
     * Same video-only rule as the play count, with the item's duration formatted through DateUtil.
     */
    fun getComicVideoLength(): String? {
        val mediaItem = coverMediaItem ?: return null
        return if (mediaItem.type == PostContentType.VIDEO.type) {
            DateUtil.formatDuration(mediaItem.duration.toLong())
        } else {
            null
        }
    }

    /**
     * 获取聚合数据类型
     *
     * @return 聚合数据类型
     */
    fun getAggregationType(): String? {
        // A comic video is labelled directly; any other post defers to its compilation and gets
        // null when there is none.
        return when {
            isComicVideo() -> "视频漫"
            else -> compilations?.aggregationType
        }
    }

    /**
     * Text posts use getNewTextPostCover. Otherwise the cover starts as the first main media item:
     * a video keeps its own item but takes recommendCover's content as thumbUrl, a picture or
     * animation is swapped for recommendCover itself, and live, audio or text items are returned
     * unchanged.
     */
    private fun getInnerCoverMediaItem(): PostContentItem? {
        if (isNewTextPostType()) {
            // 文本帖取cover
            return getNewTextPostCover()
        }
        // 取主媒体的第一项
        var coverMediaItem: PostContentItem? = mainMediaItems?.firstOrNull()
        val coverSKU = recommendCover
        // 如果推荐封面内有内容，则取内容替换原来的封面
        val haveCoverUrl = !coverSKU?.content.isNullOrBlank()

        coverMediaItem?.let {
            when (it.type) {
                PostContentType.VIDEO.type -> {
                    // 如果有内容，则替换
                    if (haveCoverUrl) {
                        // This writes into the item held by content, so every reader of that item
                        // sees the new thumbnail.
                        it.thumbUrl = coverSKU?.content
                    }
                }
                PostContentType.ANIMATION.type, PostContentType.PIC.type -> {
                    if (haveCoverUrl) coverMediaItem = coverSKU
                }
            }
        }
        return coverMediaItem
    }

    /**
     * structureType defaults to 0, so a post whose JSON lacks structureType is also treated as a
     * text post.
     */
    fun isNewTextPostType(): Boolean {
        return structureType == 0
    }

    /**
     * 1.topic feed列表文本帖封面图逻辑
     * 有=>直接取
     * 没有=>帖子的图片sku中取第一个
     * 如果图片sku也不存在
     * =>取视频sku预览图
     * 2.feed流文本帖封面图逻辑
     * 与上边逻辑一致
     */
    fun getNewTextPostCover(): PostContentItem? {
        // Order: a non-blank recommendCover, then the first picture or animation, then the first
        // video item, else null; unlike the general rule, the video item keeps its own thumbUrl.
        recommendCover?.content?.run {
            if (isNotBlank()) {
                return recommendCover
            }
        }
        val itemPic = getPicOrAnimationItems()
        if (!itemPic.isNullOrEmpty()) {
            return itemPic?.firstOrNull()
        }
        return content?.firstOrNull { it.type == PostContentType.VIDEO.type }
    }

    fun getPicOrAnimationItems(): List<PostContentItem>? {
        // 长图帖只取第一张
        val isLongPic = structureType == 8
        val picList = content?.filter {
            it.type == PostContentType.PIC.type || it.type == PostContentType.ANIMATION.type
        }
        // Returns null rather than an empty list when there are no pictures; for structureType 8
        // with, say, four pictures it returns a one-element view of the first.
        return if (!picList.isNullOrEmpty()) {
            if (isLongPic && picList.size > 1) {
                picList.subList(0, 1)
            } else picList
        } else null
    }

    fun isComicVideo() = structureType == 6 && subStructureType == 1

    fun isAuthenticVideo(): Boolean {
        // The elvis operators bind tighter than the && operators, so this reads as comic video,
        // canWatch false and vipAdvance true; a null extend info, canWatch or vipAdvance gives
        // false.
        return isComicVideo() && comicVideoExtendInfo?.canWatch?.not() ?: false && comicVideoExtendInfo?.vipAdvance ?: false
    }

    // 优先级：直播 > 视频 > 图片/动图 > 音频 > 文本
    fun getInnerMainMediaItems(): List<PostContentItem>? {
        // Returns the whole group of the highest-ranked type present. Example: one picture and two
        // videos yield the two videos. Pictures go through getPicOrAnimationItems, so a long-image
        // post offers only its first one; null content or none of these types gives null.
        val contentMap = getContentMap()  ?: return null
        //有直播就展示直播
        if (!contentMap[PostContentType.LIVE.type].isNullOrEmpty()) {
            return contentMap[PostContentType.LIVE.type]
        }

        // 其次视频
        if (!contentMap[PostContentType.VIDEO.type].isNullOrEmpty()) {
            return contentMap[PostContentType.VIDEO.type]
        }

        val picOrAnimationItems = getPicOrAnimationItems()
        if (!picOrAnimationItems.isNullOrEmpty()) {
            return picOrAnimationItems
        }

        if (!contentMap[PostContentType.AUDIO.type].isNullOrEmpty()) {
            return contentMap[PostContentType.AUDIO.type]
        }

        if (!contentMap[PostContentType.TEXT.type].isNullOrEmpty()) {
            return contentMap[PostContentType.TEXT.type]
        }

        return null
    }

    @delegate:Transient
    private val isVideoContentExist by lazy {
        // True when any content item is a video, wherever it sits; null content gives false.
        content?.any { it.type == PostContentType.VIDEO.type } ?: false
    }

    /** ====================================== start 埋点工具函数====================================== */
    fun getInnerTrackFeedType(structureType: Int?,
                              isLongPost: Boolean,
                              isVideoContentExist: Boolean? = null,
                              videoProduceType: Int = -1,
                              subStructureType: Int = 0): String {
        // Only structureType, subStructureType and videoProduceType choose the label; a null or
        // unlisted structureType gives the none label. Example: 6 with subStructureType 0 and
        // videoProduceType 1 gives the synthesized-video label.
        return when (structureType) {
            0 -> "长文"
            7 -> "图集"
            6 -> {
                if (subStructureType == 1) {
                    "视频漫剧集"
                } else {
                    // 合成视频
                    if (videoProduceType == 1) {
                        "合成视频"
                    } else {
                        "结构化视频"
                    }
                }
            }
            8 -> "长图"
            5 -> "配音"
            11 -> "对话小说"
            else -> "无"
        }
    }

    fun getInnerTrackCardType(structureType: Int, isLongVideo: Boolean): String {
        // Unlike the feed-type labels, structureType 1 has its own live card here, and for 6 the
        // length flag, not subStructureType, picks the over- or under-60s card.
        return when (structureType) {
            0 -> "社区卡片_长文"
            1 -> "社区卡片_直播"
            5 -> "社区卡片_配音短视频卡片"
            6 -> {
                if (isLongVideo) "社区卡片_结构化视频60s上" else "社区卡片_结构化视频60s下"
            }
            7 -> "社区卡片_图集"
            8 -> "社区卡片_长图"
            11 -> "社区卡片_对话小说"
            else -> "无"
        }
    }

}
