/*
 * Resolves a content item's thumbnail URL. It wraps the URL as a tracked URL only when the item
 * passes the check below, and otherwise returns the stored URL as it is.
 */
package com.cyvetec.comment

import android.text.TextUtils
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.social.biz.provider.internal.IKKBizSocialService
import com.cyvetec.community.bean.local.PostContentItem
import com.cyvetec.modularization.FROM

object PostContentManager {

    /**
     * True only for a non-null item with a non-empty thumbUrl and videoThumbSuffixSign set.
     */
    private fun hasVideoThumb(contentItem: PostContentItem?): Boolean {
        if (contentItem == null) return false
        return !TextUtils.isEmpty(contentItem.thumbUrl) && contentItem.videoThumbSuffixSign
    }

    fun resolveThumbUrl(contentItem: PostContentItem?, from: FROM): String? {
        if (hasVideoThumb(contentItem)) {
            // If navigation finds no service, the safe call makes the result null instead of the
            // raw URL.
            return ARouter.getInstance().navigation(IKKBizSocialService::class.java)?.buildTrackUrl(from, contentItem?.thumbUrl.orEmpty())
        } else {
            // Yields null when the item itself is null.
            return contentItem?.thumbUrl
        }
    }
}
