/*
 * Gson-mapped response for a feed request: universal models, pinned posts, position values (since,
 * upSince, downSince, positioningPid, pageNum) and display settings such as line limit and feed
 * style. It implements Parcelable, but parceling carries only a presence marker: writeToParcel
 * writes 1, and the nested Creator, exposed as the static CREATOR, builds a fresh instance from
 * it, so every field returns to its default after a round trip.
 */
package com.cyvetec.community.bean.local

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.community.bean.remote.TitleActionModel
import com.cyvetec.community.consume.feed.model.KUniversalModel
import com.cyvetec.library.net.model.BaseModel

/**
 * 推荐帖子 API 响应
 *
 */
class KUniversalModelsResponse : BaseModel(), Parcelable {
    @SerializedName("universalModels")
    var universalModels: ArrayList<KUniversalModel>? = null

    @SerializedName("stickPosts")
    var stickPosts: List<KUniversalModel>? = null

    @SerializedName("since")
    var since: Long = 0

    @SerializedName("isNewData")
    var isNewData = true //更新/加载更多的标志

    @SerializedName("newFeedCount")
    var newFeedCount: Int = 0

    @SerializedName("lastConsumedValue")
    var lastConsumedValue: String? = null

    @SerializedName("bottomAction")
    var noMoreAction: TitleActionModel? = null //断底后的文言格式

    @SerializedName("postContentLinesLimit")
    var postContentLinesLimit: Int = 0 //帖子正文的最大行数

    @SerializedName("totalCount")
    var totalCount: Int = 0 //“有序”帖子总数（有序指被运营手动排序过，一般从0开始计数，比如100条，序号0~99）

    @SerializedName("feedStyle")
    var feedStyle: Int = -1 //0为摘要，1为全文

    @SerializedName("canTopTotalCount")
    var canTopTotalCount: Int = 0

    @SerializedName("exceptionInfo")
    var exceptionInfo: KUMessageModels? = null

    @SerializedName("pageNum")
    var pageNum: Int? = null

    @SerializedName("continuePlay")   //视频列表使用，在推送短视频详情时，下次进入本页面可用它定位
    var continuePlay: ContinuePlay? = null

    @SerializedName("upSince")
    var upSince: Long = 0 //上断底(停留在今天的当前帖子结束后没有帖子可看)   <0时说明已经断底了

    @SerializedName("downSince")
    var downSince: Long = 0 //下断底 （停留在最新帖子 即 今天第一条帖子的列表顶部  没有更多帖子了） <0时说明已经断底了

    @SerializedName("positioningPid")
    var positioningPid: Long = 0

    //融合信息流
    @SerializedName("moreContent")
    var moreContent: MoreContent? = null

    @SerializedName("compilationModel")
    var compilationModel: KUniversalModel? = null

    /**
     * Prints only the fields up to exceptionInfo; later ones such as pageNum, continuePlay or
     * moreContent are left out.
     */
    override fun toString(): String {
        return "KUniversalModelsResponse(universalModels=$universalModels, stickPosts=$stickPosts, since=$since, isNewData=$isNewData, newFeedCount=$newFeedCount, lastConsumedValue=$lastConsumedValue, noMoreAction=$noMoreAction, postContentLinesLimit=$postContentLinesLimit, totalCount=$totalCount, feedStyle=$feedStyle, canTopTotalCount=$canTopTotalCount, exceptionInfo=$exceptionInfo)"
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A non-zero marker makes createFromParcel return a new instance; 0 would give null, but
        // this method never writes 0.
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Any> {
        override fun createFromParcel(parcel: Parcel): Any? {
            return if (parcel.readInt() != 0) KUniversalModelsResponse() else null
        }

        @Suppress("UNCHECKED_CAST")
        override fun newArray(size: Int): Array<Any?> {
            // The array is created with the concrete element type, then cast so it fits the
            // Creator<Any> signature.
            return arrayOfNulls<KUniversalModelsResponse>(size) as Array<Any?>
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<*> = Creator()
    }

}
