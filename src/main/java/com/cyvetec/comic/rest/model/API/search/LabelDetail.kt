/*
 * Gson model holding two optional labels, one per corner key; a missing key leaves that label
 * null.
 */
package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName

data class LabelDetail(
    @SerializedName("left_top")
    var leftTop: Label? = null,
    @SerializedName("right_bottom")
    var rightBottom: Label? = null
)
