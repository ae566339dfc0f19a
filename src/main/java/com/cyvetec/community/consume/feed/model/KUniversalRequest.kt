/*
 * Holds the parameters of one feed request and turns them into a JSON request body. Callers build
 * it with a feed type and a starting point, fill in only the optional fields their feed needs,
 * then call buildRequestBody.
 */
package com.cyvetec.community.consume.feed.model

import com.cyvetec.community.bean.local.PostContentItem
import com.cyvetec.library.base.proguard.IKeepClass
import com.cyvetec.library.base.utils.GsonUtil

/**
 * Only feedType and since have no default. limit falls back to 20, isOtherWebSiteComic to false,
 * and every other field to null.
 */
data class KUniversalRequest(
    val feedType: Int,
    val since: Long,
    val limit: Int = 20,
    val page: Int? = null,
    val postId: Long? = null,

    var categoryId: Long? = null,
    var videoCategoryId: Long? = null,
    var vNewestFilter: Long? = null,
    var comicVideoHomepageModuleId: Long? = null,

    var filterSubscribed: Boolean? = null,

    var labelId: Long? = null,
    var labelFilter: Long? = null,
    var labelSort: Long? = null,
    var labelSelectors: List<Long>? = null,

    var topicId: Long? = null,

    var comicId: Long? = null,
    var comicIsFirst:  Boolean? = null,
    var comicHasNext: Boolean? = null,

    var comicTitle: String? = null,
    var topicTitle: String? = null, // 话题名称

    var topicAuthorIds: Array<Long>? = null, // 话题下的作者Ids，可空

    var compilationId: Long? = null,
    var compilationSort: Int? = null,

    var uid: Long? = null,
    var postType: Int? = null,

    var postContents: List<PostContentItem>? = null,

    var pageId: Long? = null,
    var materialId: Long? = null,
    var mentionFilter: Long? = null,
    var isOtherWebSiteComic: Boolean  = false,

    var pickLabelIds: List<Long>? = null,

     var excludeCidList: Array<Long>? = null
) : IKeepClass {

    /**
     * Serializes the whole object with GsonUtil.toJson at the moment of the call, so any var must
     * be assigned before this is called for it to appear in the body.
     */
    fun buildRequestBody(): String = GsonUtil.toJson(this)
}
