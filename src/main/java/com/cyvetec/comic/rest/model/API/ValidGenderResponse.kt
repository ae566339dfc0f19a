/*
 * Carries a gender code, a label type, an optional LabelTopic list and a comic id.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * All four properties are var and can be changed after parsing.
 */
data class ValidGenderResponse(
    @SerializedName("gender") var gender: Int = 3,
    @SerializedName("label_type") var labelType: Int = 0,
    @SerializedName("topic_list") var topicList: List<LabelTopic>?,
    @SerializedName("comic_id") var comicId: Long = 0
) : BaseModel()
