/*
 * Maps a comic's JSON fields to properties by Gson SerializedName names and serves its like state
 * and count through LikeCallback, which reads and writes the same mapped properties. Because
 * favouriteCard is declared in the body, it is left out of the data class equals, hashCode, copy
 * and toString.
 */
package com.cyvetec.comic.rest.model.API.topic

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.ui.listener.LikeCallback

data class ComicInfo(@SerializedName("id") var id: Long = 0,
                     @SerializedName("title") var title: String?,
                     @SerializedName("cover_image_url") var coverImageUrl: String?,
                     @SerializedName("no_word_cover_image_url") var noWordCoverImageUrl: String?,
                     @SerializedName("storyboard_cnt") var storyboard_cnt: Int = 0,
                     @SerializedName("serial_no") var serialNo: Int = 0,
                     @SerializedName("status") var status: String?,
                     @SerializedName("zoomable") var zoomable: Int = 0,
                     @SerializedName("comic_type") var comicType: Int = 0,
                     @SerializedName("created_at") var createdAt: Long = 0,
                     @SerializedName("updated_at") var updatedAt: Long = 0,
                     @SerializedName("update_tag") var updateTag: UpdateTag?,
                     @SerializedName("pay_icon_info") var payIconInfo: PayIconInfo?,
                     @SerializedName("likes_count") var likeCount: Long = 0,
                     @SerializedName("is_liked") var like: Boolean = false,
                     @SerializedName("comments_count") var commentsCount: Long = 0) : LikeCallback {

    /**
     * Expose only matters when Gson is built with excludeFieldsWithoutExposeAnnotation; then, with
     * both flags false, this field is skipped both ways.
     */
    @Expose(deserialize = false,serialize = false)
    var favouriteCard:FavouriteCard ? = null

    override fun isLiked(): Boolean {
        return like
    }

    /**
     * Writes the is_liked property, so a later serialization carries the new state.
     */
    override fun setLiked(liked: Boolean) {
        this.like = liked;
    }

    override fun getLikesCount(): Long {
        return likeCount
    }

    /**
     * Does not check the value, so a caller can set a negative count.
     */
    override fun setLikesCount(likesCount: Long) {
        this.likeCount = likesCount
    }

}
