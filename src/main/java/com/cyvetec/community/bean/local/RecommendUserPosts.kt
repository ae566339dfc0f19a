/*
 * Pairs a recommended user with that user's posts; isInvalid returns true when the user is missing
 * or the post list is null or empty.
 */
package com.cyvetec.community.bean.local

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 推荐用户和他的帖子
 */
class RecommendUserPosts : BaseModel() {
    @SerializedName("user")
    var user: CMUser? = null //用户信息

    @SerializedName("posts")
    var posts: List<Post>? = null //帖子列表

    fun isInvalid(): Boolean {
        return user == null || posts.isNullOrEmpty()
    }
}
