/*
 * Holds one comic entry from a feed, read by Gson using the JSON keys in each SerializedName
 * annotation. It also builds the social tracking model for that entry through
 * ICommonContentSocialTrackDataProtocol. Every field except id is nullable, so any key missing
 * from the response leaves its field null.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.recommend.RecommendReason
import com.cyvetec.community.consume.feed.uilist.track.trackModel.CommonContentSocialTrackDataModel
import com.cyvetec.community.consume.feed.uilist.track.trackModel.ICommonContentSocialTrackDataProtocol
import com.cyvetec.library.account.api.model.User
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.net.model.BaseModel

data class FeedComicBean(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("title")
    val title: String?,
    @SerializedName("subtitle")
    val subtitle: String?,
    @SerializedName("title_prefix")
    val titlePrefixBean: TitlePrefixBean?,
    @SerializedName("author")
    val author: User?,
    @SerializedName("cover_image")
    val coverImage: ImageBean?,
    @SerializedName("recommend_reason_list")
    var reasonList: List<RecommendReason>?,
    @SerializedName("favourite_cnt")
    val favCnt: Long?,
    @SerializedName("like_cnt")
    val likeCnt: Long?,
    @SerializedName("action")
    val action: ParcelableNavActionModel?
) : BaseModel(), ICommonContentSocialTrackDataProtocol {

    /**
     * Builds a new tracking model on each call, putting the comic id into sourcePage and its title
     * into sourceModule.
     */
    override fun getDefaultTrackDataModel(): CommonContentSocialTrackDataModel =
        CommonContentSocialTrackDataModel().apply {
            // When id was left at its Kotlin default of 0, sourcePage becomes "0"; when title is
            // null, sourceModule is null too.
            sourcePage = id.toString()
            sourceModule = title
        }
}
