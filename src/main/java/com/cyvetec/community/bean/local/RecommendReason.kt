/*
 * Display data for a recommendation reason, filled by Gson; the private setters let outside code
 * read these values but not assign them.
 */
package com.cyvetec.community.bean.local

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

class RecommendReason : BaseModel() {
    @SerializedName("title")
    var title: String? = null
        private set
    @SerializedName("background_color")
    var backgroundColor: String? = null
        private set
    @SerializedName("text_mask")
    var textMask: String? = null
        private set
}
