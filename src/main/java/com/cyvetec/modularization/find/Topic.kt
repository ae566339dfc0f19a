/*
 * Gson model of a topic that maps description to subTitle and vertical_image_url to image. Two
 * topics are equal when their ids match, whatever their other fields hold.
 */
package com.cyvetec.modularization.find

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 话题数据
 */
class Topic(@SerializedName("id") var id: Int) : BaseModel() {
    @SerializedName("favourite")
    var favourite: Boolean = false

    /**
     * This secondary constructor sets favourite, which otherwise defaults to false when a Topic is
     * built from an id alone.
     */
    constructor(id: Int, favourite: Boolean) : this(id) {
        this.favourite = favourite
    }

    @SerializedName("title")
    var title: String? = null
    @SerializedName("description")
    var subTitle: String? = null
    @SerializedName("category")
    var categoryList: List<String>? = null
    @SerializedName("vertical_image_url")
    var image: String? = null

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        return if (other is Topic) {
            id == other.id
        } else {
            false
        }
    }
}
