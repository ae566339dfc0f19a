/*
 * Gson-mapped page marker that prints itself through the toJSON method inherited from BaseModel.
 */
package com.cyvetec.community.bean.local.comicvideo

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.business.tracker.bean.BaseModel

data class ComicVideoChasePageModel(
    @SerializedName("page") val page: Int = -1
) : BaseModel() {
    override fun toString(): String {
        return toJSON()
    }
}
