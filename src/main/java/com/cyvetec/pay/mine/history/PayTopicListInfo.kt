/*
 * Gson model for one marketing list entry: cover image, activity info, continue-reading comic,
 * title and topic id, with unreadCount defaulting to 0.
 */
package com.cyvetec.pay.mine.history

import com.google.gson.annotations.SerializedName

class PayTopicListInfo {

    @SerializedName("cover_image_url")
    val coverImageUrl : String? = null

    @SerializedName("activity")
    val activity : PayActivityInfo? = null

    @SerializedName("continue_comic")
    val continueComic : ContinueComicInfo? = null

    @SerializedName("title")
    val title : String? = null

    @SerializedName("topic_id")
    val topicId : Long? = null

    @SerializedName("unread_count")
    val unreadCount : Int = 0

}
