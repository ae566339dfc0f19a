/*
 * Maps one contribution entrance item from JSON. The item nests its EntranceStatistic counts, a
 * Vote, a ParcelableNavActionModel action and the Bubble list found under interactive_bars.
 */
package com.cyvetec.comic.rest.model.API.contribution

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.business.contribution.rec.model.Vote
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.net.model.BaseModel

/**
 * The defaults of 0 for id and "-1" for activityId apply only when this constructor is called
 * without those arguments.
 */
data class ContributionEntranceResponse(@SerializedName("id")var id: Long = 0,
                                        @SerializedName("activity_id")var activityId: String = "-1",
                                        @SerializedName("icon")var iconUrl: String?,
                                        @SerializedName("tag")var rankTag: String?,
                                        @SerializedName("name")var itemTitle: String?,
                                        @SerializedName("update_time")var updateTime: String?,
                                        @SerializedName("statistic")var statistic: EntranceStatistic?,
                                        @SerializedName("vote")var vote: Vote?,
                                        @SerializedName("action")var action: ParcelableNavActionModel?,
                                        @SerializedName("interactive_bars")var bubbleList: List<Bubble>?): BaseModel(){

    @Expose(deserialize = false, serialize = false)
    var isExp: Boolean = false
}
