/*
 * Gson model of a buy button: a status code, label text, and text and background colors kept as
 * raw strings.
 */
package com.cyvetec.library.libtopicdetail.bean

import com.google.gson.annotations.SerializedName

data class BuyButton(
    @SerializedName("background_color")
    private val backgroundColor: String = "",
    @SerializedName("status")
    private val status: Int = 0,//0
    @SerializedName("text")
    private val text: String = "",
    @SerializedName("text_color")
    private val textColor: String = ""
)
