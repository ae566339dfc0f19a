/*
 * Gson model for a continue-reading entry; only the id, exposed as comicId, is public.
 */
package com.cyvetec.pay.mine.history

import com.google.gson.annotations.SerializedName

class ContinueComicInfo {
    @SerializedName("title")
    private val title: String? = null

    @SerializedName("id")
    val comicId: Long? = null

}
