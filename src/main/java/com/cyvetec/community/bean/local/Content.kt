/*
 * Open Gson-mapped base model carrying an optional topic, a corner label and description text, all
 * null until set; toString prints all three for logging or debugging.
 */
package com.cyvetec.community.bean.local

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

open class Content : BaseModel() {

    @SerializedName("topic")
    var topic: Topic? = null
    @SerializedName("rightCornerLabel")
    var rightCornerLabel: String? = null
    @SerializedName("descriptionText")
    var descriptionText: String? = null

    override fun toString(): String {
        return "Content(topic=$topic, rightCornerLabel=$rightCornerLabel, descriptionText=$descriptionText)"
    }


}
