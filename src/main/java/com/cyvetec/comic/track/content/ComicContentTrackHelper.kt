/*
 * Maps a navigation action's actionType to the content type label, ids and title that are reported
 * with tracked content; unknown types map to "无".
 */
package com.cyvetec.comic.track.content

import android.text.TextUtils
import com.cyvetec.navigation.model.AbstractNavActionModel

public object ComicContentTrackHelper {

    fun getContentId(model: AbstractNavActionModel?): Long? {
        // A null model or an unmapped type returns null before any id is read.
        if (TextUtils.equals("无", getContentType(model))) {
            return null
        }
        // For actionType 68 the content id is parentTargetId and targetId becomes the related id.
        // For 3 only the related id is set. Other types use targetId, with 0 treated as missing.
        return when (model?.actionType) {
            3 -> null
            68 -> model?.parentTargetId
            else -> if (model == null || model.targetId == 0L) null else model.targetId
        }
    }

    fun getRelatedContentId(model: AbstractNavActionModel?): Long? {
        return when (model?.actionType) {
            3,
            68 -> model?.targetId
            else -> null
        }
    }

    fun getContentTitle(model: AbstractNavActionModel?): String? {
        return when (model?.actionType) {
            3,
            68 -> if (TextUtils.isEmpty(model?.targetTitle)) null else model?.targetTitle
            else -> null
        }
    }

    fun getContentType(model: AbstractNavActionModel?): String {
        return when (model?.actionType) {
            2,
            69 -> "专题"
            3,
            68 -> "漫画"
            105,
            101 -> "视频漫合集"
            28,
            33 -> "用户"
            29,
            46 -> "帖子"
            54,
            31,
            32 -> "标签"
            99 -> "帖子合集"
            19,
            56 -> "搜索关键词"
            else -> "无"
        }
    }
}
