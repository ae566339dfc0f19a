/*
 * Gson model for a catalogue bubble, where the text is readable and the type code is kept private.
 */
package com.cyvetec.comic.comicdetails.coupontoast

import com.google.gson.annotations.SerializedName

/**
 * 目录气泡
 */
class CatalogueBubble {
    @SerializedName("text")
    val text: String? = null

    @SerializedName("type")
    private val type: Int? = null
}
