package com.cyvetec.comic.share

import com.cyvetec.share.CMShareInfo
import org.json.JSONObject

/**
 * Share info of web pages: the same title, text and link on every channel; the icon is the link
 * thumbnail, the image (when given) is used where a big picture is shown.
 */
object HybridShareHelper {

    /**
     * Reads title, content, link, image and icon from a page's share data.
     */
    fun buildShareInfo(share: JSONObject?): CMShareInfo {
        // optString gives "" for a missing key, and a null share gives nulls, so both cases reach
        // the builder as empty values.
        return createShareBuilderWithFlag(
            share?.optString("title"),
            share?.optString("content"),
            share?.optString("link"),
            share?.optString("image"),
            share?.optString("icon")
        ).build()
    }

    fun createShareBuilderWithFlag(
        title: String?,
        content: String?,
        url: String?,
        image: String?,
        icon: String?
    ): CMShareInfo.Builder {
        // Each falls back to the other. With icon "" and image "a", both thumb and picture are
        // "a"; with both empty, both stay empty.
        val thumb = if (icon.isNullOrEmpty()) image else icon
        val picture = if (image.isNullOrEmpty()) icon else image
        // Qq, timeline and Qzone copy the Wx content, so the title, text and thumb must be set on
        // Wx before the copies.
        return CMShareInfo.Builder()
            .setWxContent(title, content, thumb)
            .copyWxToQq()
            .copyWxToTimeline()
            .copyQqToQzone()
            .setWbContent(content)
            .setWbImage(picture)
            .setShareUrl(url)
            .setDefaultEnabled(true)
    }
}
