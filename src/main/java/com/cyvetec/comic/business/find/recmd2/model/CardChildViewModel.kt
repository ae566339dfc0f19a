/*
 * Holds one card of the recommendation feed as Gson maps it from JSON, and reports it for exposure
 * tracking through ExposureContent. Serialized data comes in through the constructor, while
 * @Expose-marked fields hold client-side state that is filled in after parsing, chiefly through
 * bindGroup. The bound GroupViewModel supplies the module id and source module for exposure
 * reports. toCardViewModel turns a child into a CardViewModel bound to a given group. The derived
 * properties read the media type, action and report map to decide what is shown and reported.
 */
package com.cyvetec.comic.business.find.recmd2.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.business.contribution.rec.model.InteractiveBar
import com.cyvetec.comic.business.contribution.rec.model.Vote
import com.cyvetec.comic.librarybusinesscomicbase.LabelDetail
import com.cyvetec.comic.rest.model.API.topicnew.AppointmentDetail
import com.cyvetec.comic.rest.model.CouponBean
import com.cyvetec.comic.rest.model.FindVipUserInfo
import com.cyvetec.comic.rest.model.recommend.RecommendReason
import com.cyvetec.comic.util.RecDataReportUtils
import com.cyvetec.image.ImageUrlHelper
import com.cyvetec.library.collector.exposure.ExposureContent

/**
 * Every parameter has a default, so Kotlin also emits a no-arg constructor that Gson can use; a
 * key missing from the JSON keeps its default, while an explicit JSON null still overwrites it
 * with null.
 */
open class CardChildViewModel(
    @SerializedName("id")
    var id: Long = 0,
    @SerializedName("image")
    var image: String? = "",
    @SerializedName("identity")
    var identity: String? = "",
    @SerializedName("dynamic_url")
    var dynamicUrl: String? = "",
    @SerializedName("dynamic_url_type")
    var dynamicUrlType: Int? = null,
    @SerializedName("image_main_color")
    var imageMainColor: String? = null,
    @SerializedName("refresh_tab")
    var refreshTab: Boolean = false,
    @SerializedName("play_time")
    var playTime: Int = 1,
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("sub_title")
    var subTitle: String? = "",
    @SerializedName("user")
    var user: FindVipUserInfo? = null,
    @SerializedName("aspect")
    var aspect: Float = 0f,
    @SerializedName("width")
    var width: Int? = 0,
    @SerializedName("height")
    var height: Int? = 0,
    @SerializedName("favourite_detail")
    var favouriteDetail: FavouriteDetail? = FavouriteDetail(),
    @SerializedName("background_color")
    var backgroundColor: String? = "",
    @SerializedName("font_color")
    var fontColor: String? = "",
    @SerializedName("text")
    var text: String? = "",
    @SerializedName("description")
    var description: String? = "",
    @SerializedName("label_detail")
    var labelDetail: LabelDetail? = LabelDetail(),
    @SerializedName("icon_list")
    var iconList: List<Icon>? = listOf(),
    @SerializedName("rec_data_report_map")
    var recDataReportMap: Map<String, String?>? = null,
    @SerializedName("action_type")
    var action: ActionViewModel? = ActionViewModel(),
    @SerializedName("sub_title_type")
    var subTitleType: Int? = -1,
    @SerializedName("unread_comic_ids")
    var unreadComicIds: MutableList<Long>? = arrayListOf(),
    @SerializedName("recommend_reason_list")
    var recommendReasonList: List<RecommendReason>? = null,
    @SerializedName("vote")
    var vote: Vote? = null,
    @SerializedName("interactive_bars")
    var interactiveBars: List<InteractiveBar>? = null,
    @SerializedName("button_list")
    var buttonList: List<ButtonViewModel>? = null,
    @SerializedName("banner_show_type")
    var bannerShowType: Int? = 1,
    @SerializedName("latest_comic_id")
    var latestComicId: Long = 0,
    @SerializedName("coupon")
    var coupon: CouponBean? = null,
    @SerializedName("appointment_detail")
    var appointmentDetail: AppointmentDetail? = null,
    @SerializedName("countdown")
    var countdown: Long? = 0,
    @SerializedName("last_image")
    var lastImage: String? = ""
) : ExposureContent {

    /** 1 for a card from the user's own follow list ("my follows"). */
    @SerializedName("display_type")
    var displayType: Int? = null

    // With Gson built by excludeFieldsWithoutExposeAnnotation, these marked fields are skipped
    // both ways; they only hold client state such as the group set by bindGroup.
    @Expose(deserialize = false, serialize = false)
    var group: GroupViewModel? = null

    // Position returned by getExpActPos; it stays 0 until the list sets it.
    @Expose(deserialize = false, serialize = false)
    var expPos: Int? = 0

    @Expose(deserialize = false, serialize = false)
    var childPosition: Int = 0

    @Expose(deserialize = false, serialize = false)
    var groupVisible: Boolean? = false

    @Expose(deserialize = false, serialize = false)
    var groupIndex: Int = 0

    // Builds a new CardViewModel bound to groupViewModel and assigns the listed fields by
    // reference, so the lists, the map and objects such as favouriteDetail are shared with this
    // card. Fields not assigned here, such as identity, bannerShowType, latestComicId, coupon,
    // appointmentDetail, lastImage and displayType, keep CardViewModel's defaults.
    fun toCardViewModel(groupViewModel: GroupViewModel?): CardViewModel {
        return CardViewModel().also {
            it.bindGroup(groupViewModel)
            it.id = id
            it.image = image
            it.dynamicUrl = dynamicUrl
            it.dynamicUrlType = dynamicUrlType
            it.imageMainColor = imageMainColor
            it.playTime = playTime
            it.refreshTab = refreshTab
            it.title = title
            it.subTitle = subTitle
            it.user = user
            it.aspect = aspect
            it.width = width
            it.height = height
            it.favouriteDetail = favouriteDetail
            it.backgroundColor = backgroundColor
            it.fontColor = fontColor
            it.text = text
            it.description = description
            it.labelDetail = labelDetail
            it.iconList = iconList
            it.recDataReportMap = recDataReportMap
            it.action = action
            it.subTitleType = subTitleType
            it.unreadComicIds = unreadComicIds
            it.recommendReasonList = recommendReasonList
            it.vote = vote
            it.interactiveBars = interactiveBars
            it.buttonList = buttonList
            it.countdown = countdown
        }
    }

    // With a null group, groupVisible becomes null and groupIndex falls back to 0.
    fun bindGroup(group: GroupViewModel?) {
        this.group = group
        groupVisible = group?.isComicVideo
        groupIndex = group?.moduleType ?: 0
    }

    val groupViewModel: GroupViewModel?
        get() = group

    // Returns the first button whose buttonType is 3, or null when buttonList is null or has no
    // such entry.
    fun findDetailButton(): ButtonViewModel? {
        return buttonList?.find { it.buttonType == 3 }
    }

    fun isGifDynamicUrl(): Boolean {
        return ImageUrlHelper.isGifOrWebp(dynamicUrlType)
    }

    fun isWebpDynamicUrl(): Boolean {
        return ImageUrlHelper.isVideo(dynamicUrlType)
    }

    fun hasGroup(): Boolean = group != null

    /** True when [dynamicUrl] holds a video. */
    val isVideo: Boolean
        get() = isWebpDynamicUrl()

    /** [dynamicUrl] when it holds a video, else null. */
    val videoUrl: String?
        get() = if (isVideo) dynamicUrl else null

    /** The still image shown before and around the video. */
    val coverUrl: String?
        get() = image

    /** True for a picture card: one that shows its image instead of a video. */
    val isBanner: Boolean
        get() = !isVideo

    // Both module values come from the bound group, so they stay null until bindGroup has been
    // given a non-null group.
    override fun getExpModuleId(): String? {
        return group?.getExpModuleId()
    }

    override fun getExpSourceModule(): String? {
        return group?.getExpSourceModule()
    }

    override fun getExpActItemText(): String? {
        return title
    }

    // For action types 3, 2 and 29 the target id is reported as text; for example, type 3 with
    // target id 42 gives "42". Any other type reports the hybrid URL, falling back to the target
    // web URL, and a null action yields null.
    override fun getExpActItemLink(): String? {
        return when (action?.getActionType()) {
            3 -> action?.getTargetId()?.toString()
            2 -> action?.getTargetId()?.toString()
            29 -> action?.getTargetId()?.toString()
            else -> action?.getHybridUrl() ?: action?.getTargetWebUrl()
        }
    }

    // Maps the action type to a fixed report label; types 1 and 18 share one label, and a null
    // action or any unlisted type gets the final catch-all label.
    override fun getExpItemType(): String? {
        return when (action?.getActionType()) {
            3 -> "漫画"
            2 -> "专题"
            29 -> "帖子"
            1,
            18 -> "H5"
            else -> "其他"
        }
    }

    override fun getExpActPos(): Int? {
        return expPos
    }

    // Recomputed on every read from recDataReportMap, which may be null.
    val distributeType: String
        get() = RecDataReportUtils.getDistributeType(recDataReportMap)

    // bannerShowType defaults to 1, so this is true unless the JSON sends another value; an
    // explicit null gives false.
    val isBannerShow: Boolean
        get() = bannerShowType == 1
}
