/*
 * Gson-mapped benefit entry: an integer type, 0 when absent, plus optional title, content and pic
 * strings, all mutable after parsing.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName

data class AssignBenefits(
    @SerializedName("type")
    var type: Int = 0,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("content")
    var content: String? = null,
    @SerializedName("pic")
    var pic: String? = null
)
