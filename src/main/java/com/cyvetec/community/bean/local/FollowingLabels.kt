/*
 * Gson-mapped block for a following section, holding an optional live square, a list of labels, a
 * following count, a title and a "more" action.
 */
package com.cyvetec.community.bean.local

import com.google.gson.annotations.SerializedName
import com.cyvetec.community.bean.remote.TitleActionModel
import com.cyvetec.library.net.model.BaseModel

data class FollowingLabels(@SerializedName("live") var liveSquare: LiveSquare? = null,
                           @SerializedName("labels") var labels: List<Label>? = null,
                           @SerializedName("followingTotal") var followingTotal: Int = 0,
                           @SerializedName("title") var title: String? = null,
                           @SerializedName("labelMore") var labelMore: TitleActionModel? = null) : BaseModel() {
    /**
     * True only when both the live square is null and labels are null or empty; e.g. liveSquare =
     * null with labels = emptyList() gives true, whatever followingTotal or title hold.
     */
    fun isInvalid(): Boolean {
        return liveSquare == null && labels.isNullOrEmpty()
    }
}
