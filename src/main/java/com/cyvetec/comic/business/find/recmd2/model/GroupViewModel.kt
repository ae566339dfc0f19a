/*
 * Holds one module of the find/recommendation feed, read by Gson from snake_case keys, together
 * with client-side state kept while the module is on screen. bindRange attaches every card and
 * child card to this group and records a range and selection. canExpose, findBuyButton and
 * indexOfChild then read those values. Visibility changes go to one listener callback, and label
 * and title presence are computed once and cached. The ExposureModule overrides supply the module
 * id, title, type name and position for exposure reporting. equals and hashCode compare parsed
 * server fields only, not the client state below them.
 */
package com.cyvetec.comic.business.find.recmd2.model

import android.text.TextUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.colorconfig.FindThemeConfig
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.client.homefind.api.provider.internal.IKKHomeFindApiInternalService
import com.cyvetec.library.collector.exposure.ExposureModule

class GroupViewModel(
    @SerializedName("module_id")
    val moduleId: Long = 0,
    @SerializedName("module_type")
    var moduleType: Int? = 0,
    @SerializedName("strategy")
    val strategy: String? = null,
    @SerializedName("refresh")
    private val refresh: Int = 0,
    @SerializedName("refresh_detail")
    val refreshDetail: ButtonViewModel? = null,
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("sub_title")
    var subTitle: String? = "",
    @SerializedName("interaction_type")
    val interactionType: Int = -1,
    @SerializedName("aspect")
    val aspect: Float? = 0f,
    @SerializedName("half_screen")
    private val halfScreen: Int? = 0,
    @SerializedName("button_list")
    val buttonList: List<ButtonViewModel>? = null,
    @SerializedName("banner_list")
    var bannerList: MutableList<CardViewModel>? = null,
    @SerializedName("fill")
    val fill: Boolean? = false,
    @SerializedName("comic_video")
    val isComicVideo: Boolean = false,
    @SerializedName("module_image")
    val moduleImage: ImageResponse? = null,
    @SerializedName("recommend_source")
    val recommendSource: String? = null,
    @SerializedName("show_label")
    val showLabel: Boolean = false,
    @SerializedName("show_item_sub_title")
    val showItemSubTitle: Boolean = false,
    @SerializedName("horadric_inner")
    val horadricInner: Any? = null,
    @SerializedName("horadric_business")
    private val horadricBusiness: Any? = null,
    @SerializedName("vote_status")
    val voteStatus: Int = 0,
    @SerializedName("countdown")
    val countdown: Long = 0,
    @SerializedName("title_notice")
    val titleNotice: String? = null,
    @SerializedName("ad_detail")
    val adDetail: FindAdDetailModel? = null,
    @SerializedName("tab_id")
    val tabId: Long = 0,
    @SerializedName("linked_to_tab_background")
    val isLinkedToTabBackground: Boolean? = false,
    @SerializedName("remain_time")
    val remainTime: Long = 0,
    @SerializedName("refresh_tab")
    var refreshTab: Boolean = false
) : ExposureModule {

    @Expose(deserialize = false, serialize = false)
    var isReported: Boolean = false
    @Expose(deserialize = false, serialize = false)
    var isEnabled: Boolean = false
    @Expose(deserialize = false, serialize = false)
    var isExpanded: Boolean = false
    @Expose(deserialize = false, serialize = false)
    var isPending: Boolean = false
    @Expose(deserialize = false, serialize = false)
    var isClicked: Boolean = false

    // Bumped by callers to make getChangeKey produce a new key for the same module.
    @Expose(deserialize = false, serialize = false)
    var changeCount: Int = 0

    @Expose(deserialize = false, serialize = false)
    var isDirty: Boolean = false

    @Expose(deserialize = false, serialize = false)
    var exposeCount: Int = 0

    // Written only through setPageRange; it has no link to range, which setRange and bindRange
    // write.
    var pageStart = 0
        private set

    var pageEnd = 0
        private set

    var themeConfig: FindThemeConfig? = null

    var hasFooter: Boolean = false

    var refreshTime: Long = 0

    @Expose(deserialize = false, serialize = false)
    private var visibleToUser = false

    // One callback slot; assigning a new lambda replaces the previous one instead of adding to it.
    var listener: ((visible: Boolean) -> Unit)? = null

    // A null value means not computed yet; after the first call to isLabelShown or hasCardTitle
    // the cached value is kept and later bannerList changes are not seen.
    private var labelCache: Boolean? = null
    private var titleCache: Boolean? = null

    // Holds [start, end] written by setRange or bindRange; both stay -1 until then, which makes
    // canExpose false and getRangeLength 0.
    @Expose(deserialize = false, serialize = false)
    val range = intArrayOf(-1, -1)

    @Expose(deserialize = false, serialize = false)
    var selectedIndex = -1

    @Expose(deserialize = false, serialize = false)
    private var anchorIndex = -1

    @Expose(deserialize = false, serialize = false)
    var position = -1

    @Expose(deserialize = false, serialize = false)
    var actPos: Int? = 0

    @Expose(deserialize = false, serialize = false)
    var cacheKey: String? = ""

    @Expose(deserialize = false, serialize = false)
    var cardIndex: Int = -1

    /** Height of one page of the topic-game pager, without the card border. */
    @Expose(deserialize = false, serialize = false)
    var pageHeight: Int = 0

    /** Tracking name a card sets before a click is reported; [getTrackName] returns it when set. */
    @Expose(deserialize = false, serialize = false)
    var trackKey: String? = null

    fun setTrackName(trackName: String?) {
        trackKey = trackName
    }

    // Matches with CardViewModel.equals and returns -1 both when bannerList is null and when the
    // card is absent.
    fun indexOfCard(model: CardViewModel?): Int {
        return bannerList?.indexOf(model) ?: -1
    }

    fun isVisibleToUser() = visibleToUser

    /** Module 22 is the daily recommendation; null while the module type is unknown. */
    fun isDaily(): Boolean? = moduleType?.let { it == 22 }

    // The listener fires only on an actual change, so setting the same value twice notifies once.
    fun setVisibleToUser(visibleToUser: Boolean) {
        if (this.visibleToUser != visibleToUser) {
            this.visibleToUser = visibleToUser
            listener?.invoke(visibleToUser)
        }
    }

    // Changes only the first card whose favourite target id matches and returns true; a null id,
    // null list or no match returns false and changes nothing.
    fun markFavourite(targetId: Long?, favourite: Boolean): Boolean {
        targetId ?: return false
        bannerList ?: return false
        bannerList!!.forEach {
            if (it.favouriteDetail?.targetId == targetId) {
                it.favouriteDetail?.favourite = favourite
                return true
            }
        }
        return false
    }

    // The key joins moduleId and changeCount, so module 42 after three changes gives "42_3".
    fun getChangeKey() = "${moduleId}_$changeCount"

    // Searches only the card at cardIndex and returns its first button of type 3; if there is no
    // such card, count is 0 and the result is null.
    fun findBuyButton(): IBtnVModel? {
        val card = CollectionUtils.getOrNull(bannerList, cardIndex)
        val count = card?.buttonList?.size ?: 0
        for (i in 0 until count) {
            val btn = CollectionUtils.getOrNull(card?.buttonList, i)
            if (btn?.type == 3) {
                return btn
            }
        }
        return null
    }

    // Looks inside the children of the card at cardIndex and matches by id rather than equality,
    // so a different instance with the same id is found; returns -1 if that card or its children
    // are missing.
    fun indexOfChild(target: CardViewModel): Int {
        val container = CollectionUtils.getOrNull(bannerList, cardIndex)
        val children = container?.bannerChildren ?: return -1
        for ((index, card) in children.withIndex()) {
            if (card.id == target.id) {
                return index
            }
        }
        return -1
    }

    fun setRange(start: Int, end: Int) {
        range[0] = start
        range[1] = end
    }

    // Unlike setRange, this also stores the selection and binds every top-level card and each of
    // its bannerChildren to this group. Cards added later are not bound until it runs again.
    fun bindRange(start: Int, end: Int, selectedIndex: Int) {
        range[0] = start
        range[1] = end
        this.selectedIndex = selectedIndex
        bannerList?.forEach {
            it.bindGroup(this)
            it.bannerChildren?.forEach { card ->
                card.bindGroup(this)
            }
        }
    }

    fun setPageRange(pageStart: Int, pageEnd: Int) {
        this.pageStart = pageStart
        this.pageEnd = pageEnd
    }

    // An end-minus-start width: range (2, 5) gives 3, and the unset (-1, -1) gives 0.
    fun getRangeLength(): Int {
        return range[1] - range[0]
    }

    // Returns the first button with buttonType 1, or null when the list is null or has none.
    fun getPrimaryButton(): ButtonViewModel? {
        buttonList?.forEach {
            if (it.buttonType == 1) return it
        }
        return null
    }

    // The list is created only when a type-2 button exists, so callers get null, not an empty
    // list, when there are none; the order of buttonList is kept.
    fun getSecondaryButtons(): List<ButtonViewModel>? {
        var result: ArrayList<ButtonViewModel>? = null
        buttonList?.forEach {
            if (it.buttonType == 2) {
                if (result == null) {
                    result = arrayListOf()
                }
                result?.add(it)
            }
        }
        return result
    }

    // Only the value 1 counts as true; 0 and any other number mean no refresh.
    val isRefresh: Boolean get() = refresh == 1

    /** The header's "more" button: the first of [buttonList], as the calendar card's look-all button. */
    val moreButton: ButtonViewModel?
        get() = buttonList?.firstOrNull()

    // A null or non-1 halfScreen value gives false.
    val isHalfScreen: Boolean get() = halfScreen == 1

    // Requires a non-empty range starting at 0 or above, so range (0, 3) passes and (-1, -1) or
    // (2, 2) fail. If cards exist, the first must not report isValid() as false. A null result
    // still passes. selectedIndex must also be at least 0, which bindRange sets.
    fun canExpose(): Boolean {
        var canExp = range[0] in 0 until range[1]
        if (bannerList?.isNotEmpty() == true) {
            canExp = canExp && bannerList?.get(0)?.isValid() != false
        }
        return canExp && selectedIndex >= 0
    }

    // A null source stays null; "tx" maps to one fixed name, while "bus" and every other value
    // share a second name.
    fun getAlgorithmSourceName(): String? {
        return when(recommendSource) {
            "tx" -> "Tencent"
            "bus" -> "Acme"
            null -> null
            else -> "Acme"
        }
    }

    override fun getExpModuleId(): String = moduleId.toString()

    override fun getExpSourceModule(): String? = title

    override fun getExpModuleType(): String? {
        // The service is looked up through ARouter on every call; when none is registered the
        // result is null, and a null moduleType is passed as 0.
        val service = ARouter.getInstance().navigation(IKKHomeFindApiInternalService::class.java)
        return service?.getCardTitle(moduleType ?: 0)
    }

    override fun getExpActPos(): Int? = actPos

    // Scans bannerList once for a card with a non-empty top label and caches the answer; a null or
    // empty list caches false.
    fun isLabelShown(): Boolean {
        if (labelCache == null) {
            labelCache = false
            bannerList?.forEach {
                if (!TextUtils.isEmpty(it?.labelDetail?.top)) {
                    labelCache = true
                    return@forEach
                }
            }
        }
        return labelCache ?: false
    }

    // Same single-scan cache as isLabelShown, but it tests each card's title.
    fun hasCardTitle(): Boolean {
        if (titleCache == null) {
            titleCache = false
            bannerList?.forEach {
                if (!TextUtils.isEmpty(it?.title)) {
                    titleCache = true
                    return@forEach
                }
            }
        }
        return titleCache ?: false
    }

    // Compares 24 parsed fields. It leaves out tabId, isLinkedToTabBackground, remainTime,
    // refreshTab and all client-side state, so two modules differing only in those count as equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupViewModel) return false

        if (moduleId != other.moduleId) return false
        if (moduleType != other.moduleType) return false
        if (strategy != other.strategy) return false
        if (refresh != other.refresh) return false
        if (refreshDetail != other.refreshDetail) return false
        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (interactionType != other.interactionType) return false
        if (aspect != other.aspect) return false
        if (halfScreen != other.halfScreen) return false
        if (buttonList != other.buttonList) return false
        if (bannerList != other.bannerList) return false
        if (fill != other.fill) return false
        if (isComicVideo != other.isComicVideo) return false
        if (moduleImage != other.moduleImage) return false
        if (recommendSource != other.recommendSource) return false
        if (showLabel != other.showLabel) return false
        if (showItemSubTitle != other.showItemSubTitle) return false
        if (horadricInner != other.horadricInner) return false
        if (horadricBusiness != other.horadricBusiness) return false
        if (voteStatus != other.voteStatus) return false
        if (countdown != other.countdown) return false
        if (titleNotice != other.titleNotice) return false
        if (adDetail != other.adDetail) return false

        return true
    }

    // Mixes the same fields as equals with the usual multiply-by-31 step, so equal modules hash
    // alike. Because bannerList is mutable, the hash changes when its contents change.
    override fun hashCode(): Int {
        var result = moduleId.hashCode()
        result = 31 * result + (moduleType?.hashCode() ?: 0)
        result = 31 * result + (strategy?.hashCode() ?: 0)
        result = 31 * result + refresh
        result = 31 * result + (refreshDetail?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        result = 31 * result + interactionType
        result = 31 * result + (aspect?.hashCode() ?: 0)
        result = 31 * result + (halfScreen?.hashCode() ?: 0)
        result = 31 * result + (buttonList?.hashCode() ?: 0)
        result = 31 * result + (bannerList?.hashCode() ?: 0)
        result = 31 * result + (fill?.hashCode() ?: 0)
        result = 31 * result + (if (isComicVideo) 1 else 0)
        result = 31 * result + (moduleImage?.hashCode() ?: 0)
        result = 31 * result + (recommendSource?.hashCode() ?: 0)
        result = 31 * result + (if (showLabel) 1 else 0)
        result = 31 * result + (if (showItemSubTitle) 1 else 0)
        result = 31 * result + (horadricInner?.hashCode() ?: 0)
        result = 31 * result + (horadricBusiness?.hashCode() ?: 0)
        result = 31 * result + voteStatus
        result = 31 * result + countdown.hashCode()
        result = 31 * result + (titleNotice?.hashCode() ?: 0)
        result = 31 * result + (adDetail?.hashCode() ?: 0)
        return result
    }

    // Some labels differ from the property names, for example fill is printed as isFillScreen and
    // horadricInner as transmitData. Log searches must use these labels.
    override fun toString(): String {
        return "GroupViewModel(moduleId=$moduleId, moduleType=$moduleType, strategy=$strategy, refresh=$refresh, refreshDetail=$refreshDetail, title=$title, subTitle=$subTitle, interactionType=$interactionType, aspect=$aspect, halfScreen=$halfScreen, buttonList=$buttonList, bannerList=$bannerList, isFillScreen=$fill, comicVideo=$isComicVideo, moduleImage=$moduleImage, slgorithmSource=$recommendSource, showLabel=$showLabel, showItemSubTitle=$showItemSubTitle, transmitData=$horadricInner, busInfo=$horadricBusiness, voteStatus=$voteStatus, countdown=$countdown, titleNotice=$titleNotice, AdDetailInModule=$adDetail)"
    }

}
