/*
 * Server reply for posting to an album, holding a numeric status code and the user's albums, both
 * read by Gson.
 */
package com.cyvetec.community.bean.remote

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.business.tracker.bean.BaseModel
import com.cyvetec.community.bean.local.comicvideo.UserComicVideoAlum

/**
 * 动漫馆发帖响应
 */
data class AlbumForPostResponse(@SerializedName("albumPostStatus")
                                val albumPostStatus: Int = 0,
                                @SerializedName("userAlbumList")
                                val userAlbumList: List<UserComicVideoAlum>? = null)
    : BaseModel() {

    /**
     * Returns null when the code matches no AlumPostStatus entry.
     */
    fun getAlumPostStatus(): AlumPostStatus? {
        return AlumPostStatus.getStatus(albumPostStatus)
    }
}
