/*
 * Gson-mapped comic video list that adds a nullable post list to the fields inherited from
 * GroupPostItemModel. It also reads the continue-play post id from the inherited comicVideoAlbum.
 */
package com.cyvetec.community.bean.local.comicvideo

import com.google.gson.annotations.SerializedName
import com.cyvetec.community.consume.feed.model.KUniversalModel
import com.cyvetec.community.ugc.grouppost.feed.GroupPostItemModel
import com.cyvetec.library.base.proguard.IKeepWholeClass

/**
 * 漫画视频列表
 */
data class ComicVideoListResponse(
    @SerializedName("postList") var postList: List<KUniversalModel>? = null
) : GroupPostItemModel(), IKeepWholeClass {

    override fun toString(): String {
        return "ComicVideoListResponse(postList=$postList)"
    }

    /**
     * Returns 0 when comicVideoAlbum, its continuePlay, or that entry's post is null; otherwise
     * returns the post's id, for example 0 for an album without continuePlay.
     */
    fun getContinuePlayPostId(): Long {
        return if (comicVideoAlbum?.continuePlay == null || comicVideoAlbum!!.continuePlay?.universalModel?.post == null)
            0
        else
            comicVideoAlbum?.continuePlay?.universalModel?.post?.id!!
    }
}
