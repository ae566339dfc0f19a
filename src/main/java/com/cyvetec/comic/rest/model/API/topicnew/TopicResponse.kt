/*
 * Holds a topic-detail response mapped from JSON field names, plus helpers that read the topic
 * info and walk the comic list. The id, title, free, favourite and update-status helpers fall back
 * to -1, an empty string or false when topicInfo is null. makeSeason rebuilds comicList from the
 * season lists and fills seasonMap with cumulative comic counts. Because it clears comicList
 * first, the position and id lookups reflect season order only after makeSeason has run.
 */
package com.cyvetec.comic.rest.model.API.topicnew

import androidx.collection.ArrayMap
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.librarybusinesscomicbase.VipOperationLabel
import com.cyvetec.comic.librarybusinesscomicbase.VipTimeFreeData
import com.cyvetec.comic.rest.model.API.contribution.ContributionEntranceResponse
import com.cyvetec.comic.rest.model.API.topicnew.medal.MedalResponse
import com.cyvetec.comic.rest.model.TopicDetailVipInfo
import com.cyvetec.comic.rest.model.TopicSeason
import com.cyvetec.comic.rest.model.TopicSeeFirstInfo
import com.cyvetec.comic.rest.model.UrgePublishResponse
import com.cyvetec.comic.rest.model.Video
import com.cyvetec.comic.rest.model.recommend.RecommendReason
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.net.model.BaseModel

/**
 * Topic 接口返回模型
 */
data class TopicResponse(
    @SerializedName("topic_info")
    var topicInfo: TopicInfo?,
    @SerializedName("recommend_reason_list")
    var recommendReasonList: List<RecommendReason>?,
    @SerializedName("comics")
    var comicList: ArrayList<Comic>?,
    @SerializedName("season")
    var seasonList: ArrayList<TopicSeason>?,
    @SerializedName("activity")
    var activity: ActivityInfo?,
    @SerializedName("see_first_copywriter")
    var seeFirstInfo: TopicSeeFirstInfo?,
    @SerializedName("vip_time_free")
    var vipTimeFreeData: VipTimeFreeData?,
    @SerializedName("vip_copywrite")
    var vipCopyWrite: TopicDetailVipInfo?,
    @SerializedName("pay_info")
    var payInfo: PayInfo?,
    @SerializedName("video")
    var video: Video?,
    @SerializedName("operation_label")
    val vipOperationLabel: VipOperationLabel?,
    @SerializedName("submit_flag")
    val contributionFlag: RecommendReason?,
    @SerializedName("urge_publish_button")
    val urgePublishResponse: UrgePublishResponse?,
    @SerializedName("ranking")
    var contributionEntrance: ContributionEntranceResponse?,
    @SerializedName("medal")
    var medalResponse: MedalResponse,
    @SerializedName("marketing_list")
    var marketingList: List<MarketingInfo>?
) : BaseModel(){
    /**
     * Return values of getVipIconType.
     */
    companion object {
        const val VIP_ICON_TYPE_DEFAULT = 0
        const val VIP_ICON_TYPE_TIME_FREE = 1
        const val VIP_ICON_TYPE_DISCOUNT_CARD = 2
    }

    @Expose(serialize = false, deserialize = false)
    var seasonMap: ArrayMap<Int, Int> = ArrayMap()//season index, cumulative comic count

    fun getId(): Long {
        // getFavId reuses this id, so a missing topicInfo yields -1 for both.
        return topicInfo?.id ?: -1L
    }

    fun getTitle(): String {
        return topicInfo?.title ?: ""
    }

    fun isFree(): Boolean {
        return topicInfo?.isFree ?: false
    }

    fun isShelf(): Boolean {
        // True only for the exact status "pending"; a null topicInfo gives false.
        return "pending" == topicInfo?.status
    }

    fun emptyShelf(): Boolean {
        // Adds the condition that the comic list passes Utility.isEmpty, so a pending topic with
        // comics returns false.
        return "pending" == topicInfo?.status && Utility.isEmpty(comicList)
    }

    fun getFirstComic(): Comic? {
        if (Utility.isEmpty(comicList)) {
            return null
        }
        // The non-null assertion relies on the emptiness guard just above.
        return comicList!![0]
    }

    fun getFirstCanReadComic(): Comic? {
        if (Utility.isEmpty(comicList)) {
            return null
        }

        // Scans in list order and skips null entries; the return inside the lambda exits the
        // method with the first comic whose canView() is true.
        comicList?.forEach { comic ->
            comic?.run {
                if(canView()){
                    return this
                }
            }
        }

        return null
    }

    /**
     * Returns the index of the first comic with a matching id, or -1 when there is no match or the
     * list is empty.
     */
    fun getComicPositionById(comicId: Long): Int {
        if (CollectionUtils.isEmpty(comicList)) {
            return -1
        }
        comicList?.size?.also {
            for (i in 0 until it) {
                val comic = Utility.getOrNull(comicList, i)
                if (comic != null && comic.id == comicId) {
                    return i
                }
            }
        }
        return -1
    }

    fun getComicById(comicId: Long): Comic? {
        if (CollectionUtils.isEmpty(comicList)) {
            return null
        }

        comicList?.forEach {

            // With duplicate ids the earliest comic in the list wins.
            if (it != null && it.id == comicId) {
                return it
            }
        }
        return null
    }

    fun isFav(): Boolean {
        return  topicInfo?.isFavourite ?: false
    }

    fun setFav(isFav: Boolean) {
        // Does nothing when topicInfo is null, so isFav keeps returning false.
        topicInfo?.isFavourite = isFav
    }

    fun getFavId(): Long {
        return getId()
    }

    fun getVipIconType(): Int {
        return when {
            // Order decides ties: when both texts are non-empty the result is 1 (time-free), not
            // 2.
            vipCopyWrite?.text.orEmpty().isNotEmpty() -> VIP_ICON_TYPE_TIME_FREE
            vipOperationLabel?.text.orEmpty().isNotEmpty() -> VIP_ICON_TYPE_DISCOUNT_CARD
            else -> VIP_ICON_TYPE_DEFAULT
        }
    }

    fun getUpdateStatusCode() = topicInfo?.updateStatusCode ?: -1

    fun isUrgePublishBtnShow() = urgePublishResponse?.isShow ?: false

    /**
     * 构造分季
     */
    fun makeSeason(){
        // When seasonList is null the method does nothing and comicList keeps its deserialized
        // contents.
        if (seasonList != null) {
            if(comicList == null) comicList = arrayListOf()
            // Clearing first keeps a repeated call from appending each season's comics twice.
            comicList?.clear()
            // seasonMap may be missing when the instance was created without running the constructor
            if (seasonMap == null) {
                seasonMap = ArrayMap()
            } else {
                seasonMap?.clear()
            }
            // Example: seasons holding 3, 0 and 2 comics give seasonMap {0:3, 1:3, 2:5} and a
            // five-comic comicList.
            var total = 0
            seasonList?.forEachIndexed { index, season ->
                val size = CollectionUtils.sizeOf(season.comicList)
                // The size is read before defaultValue() runs, while addAll copies the list as it
                // stands after that call.
                season.defaultValue()
                if (size > 0) {
                    comicList?.addAll(season.comicList!!)
                }
                total += size
                // Every season gets an entry, including empty ones, which repeat the previous
                // total.
                seasonMap!!.put(index, total)
            }
        }
    }
}
