/*
 * Gson-mapped payload carried in the info field of HotListInfoBean.
 */
package com.cyvetec.comic.topicnew.tabmodule.tabhot

import com.google.gson.annotations.SerializedName
import com.cyvetec.community.consume.feed.model.KUniversalModel
import com.cyvetec.library.net.model.BaseModel

/**
 * All six parts (label, universal feed model, image, config, post combination and subject) are
 * nullable and have no defaults, so readers must null-check each one.
 */
data class InfoBean(
    @SerializedName("labelData") var labelData: LabelData?,
    @SerializedName("universalModel") var universalModel: KUniversalModel?,
    @SerializedName("imageInfo") var imageInfo: ImageInfo?,
    @SerializedName("configInfo") var configInfo: ConfigInfo?,
    @SerializedName("postCombinationInfo") var postCombinationInfo: PostCombinationInfo?,
    @SerializedName("subjectInfo") var subjectInfo: SubjectInfo?
) : BaseModel()
