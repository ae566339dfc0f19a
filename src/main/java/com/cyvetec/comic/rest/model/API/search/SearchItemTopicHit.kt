/*
 * Gson-mapped single topic hit with display data, counts, an optional third-party topic payload, a
 * label and a navigation action.
 */
package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

class SearchItemTopicHit{
    /**
     * Not returned by the server; it defaults to 0 until client code sets it for its own type
     * checks.
     */
    var mType: Int = 0      //该类型不是由服务端返回的，是我们自己用的去判断的逻辑的
    @SerializedName("id")
    var id: Long = 0
    @SerializedName("title")
    var title: String?=null
    @SerializedName("vertical_image_url")
    var imageUrl: String?=null
    @SerializedName("favourite_count")
    var favCount: Long = 0
    @SerializedName("comics_count")
    var comicsCount: Int = 0
    @SerializedName("is_outer")
    var isOuter:Boolean = false//是否是第三方的返回结果
    @SerializedName("outer_topic_info")
    var outerTopicInfo:OuterTopicBean?=null//返回的第三方专题信息
    @SerializedName("label_detail")
    var labelDetail: LabelDetail? = null
    @SerializedName("action_type")
    var actionType: ParcelableNavActionModel? = null
}
