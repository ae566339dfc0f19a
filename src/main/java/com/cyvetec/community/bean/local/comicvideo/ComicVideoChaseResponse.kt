/*
 * Gson-mapped page of chase items: "list" holds the entries, "totalCount" a count, and "next" a
 * nested page marker. toString prints the JSON form through the inherited toJSON.
 */
package com.cyvetec.community.bean.local.comicvideo

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.business.tracker.bean.BaseModel

data class ComicVideoChaseResponse(
    @SerializedName("list") val list: MutableList<ComicVideoChaseItemModel> = mutableListOf(),
    @SerializedName("totalCount") val totalCount: Int = 0,
    @SerializedName("next") val next: ComicVideoChasePageModel? = null
) : BaseModel() {
    override fun toString(): String {
        return toJSON()
    }
}
