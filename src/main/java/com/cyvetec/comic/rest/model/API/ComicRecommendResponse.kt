/*
 * Collects the nullable sections of a recommendation reply, such as recommendations, derivatives,
 * labels, ranking entrance, novel, reward, videos and social label, and offers two checks for
 * whether social content is present.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.API.contribution.ContributionEntranceResponse
import com.cyvetec.comic.rest.model.API.novel.NovelCardModel
import com.cyvetec.community.bean.remote.LabelLinkResponse
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.net.model.BaseModel

/**
 * 推荐模型
 *
 */
data class ComicRecommendResponse(
    @SerializedName("recommend_info")
    val recommendInfo: RecommendInfoBean?,
    @SerializedName("derivative_info")
    val derivativeInfo: DerivativeInfo?,
    @SerializedName("label_info")
    val labelInfo: LabelLinkResponse?,
    @SerializedName("ranking")
    val entranceResponse: ContributionEntranceResponse?,
    @SerializedName("novel_info")
    val novelInfo: NovelCardModel?,
    @SerializedName("reward")
    var rewardData: RewardDataResponse?,
    @SerializedName("tool_bar_video")
    var toolBarVideo: VideoDataResponse?,
    @SerializedName("bottom_video")
    var bottomVideo: VideoDataResponse?,
    @SerializedName("social_label")
    var socialLabel: SocialLabelResponse?
) : BaseModel() {
    /**
     * 是否有社交推荐
     */
    fun hasSocialRecommend(): Boolean {
        // Safe calls turn a missing recommendInfo or socialRecommend into null before
        // CollectionUtils.isEmpty runs, and the negated result is true only for a non-empty
        // universalModels list.
        return !CollectionUtils.isEmpty(recommendInfo?.socialRecommend?.universalModels)
    }

    /**
     * 是否有社交内容
     */
    fun hasSocialPosts(): Boolean {
        // This checks socialLabel.posts on its own, apart from hasSocialRecommend, so either check
        // can be true while the other is false.
        return !CollectionUtils.isEmpty(socialLabel?.posts)
    }
}
