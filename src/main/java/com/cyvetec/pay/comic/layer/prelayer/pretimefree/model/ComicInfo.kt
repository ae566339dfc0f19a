/*
 * Carries a comic's id and title from JSON, with value equality and hashing over both fields.
 */
package com.cyvetec.pay.comic.layer.prelayer.pretimefree.model

import com.google.gson.annotations.SerializedName

//漫画信息
class ComicInfo {
    @SerializedName("comic_id")
    var comicId: Long = 0

    @SerializedName("title")
    private var title: String? = null


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComicInfo) return false

        if (comicId != other.comicId) return false
        if (title != other.title) return false

        return true
    }

    /**
     * Starts from the Long id's hash and adds the title. For comicId 5 and a null title this gives
     * 31 * 5 + 0 = 155.
     */
    override fun hashCode(): Int {
        var result = comicId.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ComicInfo(id=$comicId, title=$title)"
    }


}
