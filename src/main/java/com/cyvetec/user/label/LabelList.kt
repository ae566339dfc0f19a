/*
 * Wraps the labels parsed from the "label_list" JSON key.
 */
package com.cyvetec.user.label

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class LabelList(
    @SerializedName("label_list") val labelList: List<Label>) : BaseModel()
