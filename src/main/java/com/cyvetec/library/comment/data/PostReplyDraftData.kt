/*
 * Wraps the rich-data items of a reply draft and serializes the whole object to JSON through
 * GsonUtil.
 */
package com.cyvetec.library.comment.data

import com.cyvetec.community.ugc.post.model.RichDataModel
import com.cyvetec.library.base.utils.GsonUtil

/**
 *   discussion reply draft
 */
data class PostReplyDraftData(val richDatas: List<RichDataModel>) {
    fun toJson(): String = GsonUtil.toJsonLegacy(this)
}
