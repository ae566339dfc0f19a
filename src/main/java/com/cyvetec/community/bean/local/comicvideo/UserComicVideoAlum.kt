/*
 * Gson-mapped record of a user's comic video album, with twelve fields: ids, text fields, status
 * codes, three timestamps and two counts. Every property is a val with a default, so Kotlin
 * generates a no-arg constructor. Gson can use it, so any key missing from the JSON keeps its
 * default of 0 or an empty string.
 */
package com.cyvetec.community.bean.local.comicvideo

import com.google.gson.annotations.SerializedName

/**
 * 用户自己的漫画视频合集
 */
data class UserComicVideoAlum(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("uid") val uid: Long = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("cover") val cover: String = "",
    @SerializedName("status") val status: Int = 0,
    @SerializedName("holdType") val holdType: Int = 0,
    @SerializedName("createTime") val createTime: Long = 0,
    @SerializedName("updateTime") val updateTime: Long = 0,
    @SerializedName("lastEntryTime") val lastEntryTime: Long = 0,
    @SerializedName("subscriptionCount") val subscriptionCount: Int = 0,
    @SerializedName("postCount") val postCount: Int = 0
){
    /**
     * The override lists all twelve fields in declaration order.
     */
    override fun toString(): String {
        return "UserComicVideoAlum(id=$id, uid=$uid, title=$title, description=$description, cover=$cover, status=$status, holdType=$holdType, createTime=$createTime, updateTime=$updateTime, lastEntryTime=$lastEntryTime, subscriptionCount=$subscriptionCount, postCount=$postCount)"
    }
}
