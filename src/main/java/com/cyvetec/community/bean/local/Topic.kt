/*
 * Base model for a topic as Gson reads it from camelCase JSON keys; the class is open so
 * subclasses can extend it, and each field falls back to zero or null when its key is absent.
 */
package com.cyvetec.community.bean.local

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

open class Topic : BaseModel() {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("title")
    var title: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("coverImageUrl")
    var coverImageUrl: String? = null

    @SerializedName("comicsCount")
    var comicsCount: Int? = 0

    @SerializedName("updateStatus")
    var updateStatus: Int? = 0

    @SerializedName("updateStatusStr")
    var updateStatusStr: String? = null

    /**
     * Prints only the seven fields declared here, not any state inherited from BaseModel.
     */
    override fun toString(): String {
        return "Topic(id=$id, title=$title, description=$description, coverImageUrl=$coverImageUrl, comicsCount=$comicsCount, updateStatus=$updateStatus, updateStatusStr=$updateStatusStr)"
    }

}
