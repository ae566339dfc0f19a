/*
 * Models a topic list response with rank data, paging values, a user and an optional header;
 * topics may arrive under either of two keys and are read through getTopics.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.Topic
import com.cyvetec.library.account.api.model.User
import com.cyvetec.library.net.model.BaseModel

class SubListResponse(@SerializedName("rank") var rankResponse: RankResponse?,
                      @SerializedName("page_source") var pageSource: Int = 0,
                      @SerializedName("topic_click_action_type") var topicClickActionType: String = "",
                      @SerializedName("topics") private var topics: List<Topic>? = null,
                      @SerializedName("user") var user: User? = null,
                      @SerializedName("head") var head: SubListResponse.Companion.Head? = null,
                      @SerializedName("since") var since: Int = 0,
                      @SerializedName("rec_id") var recId: String? = null,
                      @SerializedName("total") var total: Int = 0,
                      private var hit: List<Topic>? = null) : BaseModel() {
    companion object {
        /**
         * Nested header in which only text_mask is non-null.
         */
        class Head(@SerializedName("total") var total: String? = null, @SerializedName("image") var image: String? = null,
                   @SerializedName("text_mask") var text_mask: String = "") : BaseModel()
    }

    /**
     * Returns topics whenever it is non-null, even if empty (topics = [] and hit = [a] gives []);
     * otherwise it returns hit, which may be null.
     */
    fun getTopics() = if (topics != null) topics else hit
}
