/*
 * Gson model for one selectable label: a name, an image and a selected flag that defaults to
 * false.
 */
package com.cyvetec.user.label

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class Label constructor(@SerializedName("name") var name: String?,
                             @SerializedName("image") var image: String?,
                             @SerializedName("selected") var selected: Boolean= false) : BaseModel()
