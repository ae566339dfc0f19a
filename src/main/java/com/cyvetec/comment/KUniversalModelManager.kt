/*
 * Returns the post held by a feed model, trying its post, then its live entry, then its
 * sound-video post. In the last case it may fill in the video's missing thumbnail. It does this
 * before returning, using the first picture of the post wrapped as a tracked URL by the social
 * service that ARouter finds.
 */
package com.cyvetec.comment

import android.text.TextUtils
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.social.biz.provider.internal.IKKBizSocialService
import com.cyvetec.community.bean.local.Post
import com.cyvetec.community.consume.feed.model.KUniversalModel
import com.cyvetec.community.consume.postdetail.model.PostContentType
import com.cyvetec.modularization.FROM

fun extractPost(model: KUniversalModel?): Post? {
    // A null model, or one whose three fields are all null, falls through to a null result.
    if (model?.post != null) return model.post
    if (model?.live != null) return model.live
    // apply changes the sound-video post object itself, so the filled-in thumbUrl stays on the
    // model's post after this returns.
    return model?.soundVideoPost?.apply {
        val videoContentItem =
            content?.find { item -> item.type == PostContentType.VIDEO.type }
        // A video without a thumbnail takes the first picture of the post as its thumbnail
        if (videoContentItem != null && TextUtils.isEmpty(videoContentItem.thumbUrl)) {
            val imageItem = content?.find { item -> item.type == PostContentType.PIC.type }
            if (imageItem != null) {
                // Only the first video item and the first picture item are used, even if the
                // content holds several.
                videoContentItem.thumbUrl = ARouter.getInstance()
                    .navigation(IKKBizSocialService::class.java).buildTrackUrl(FROM.FEED_FULL_SCREEN, imageItem.content)
            }
        }
    }
}
