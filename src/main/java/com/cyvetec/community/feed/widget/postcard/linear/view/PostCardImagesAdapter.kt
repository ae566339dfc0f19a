/*
 * Defines the contract a post card image strip uses to size its images and build their URLs.
 * Subclasses supply each item's size for a given width, the URL rewrite and the gap between items,
 * and PostCardImagesView reads these while measuring through the adapter it is given.
 */
package com.cyvetec.community.feed.widget.postcard.linear.view

import com.cyvetec.image.impl.KKGifPlayer
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.ui.view.ninegrid.ImageInfo
import java.lang.ref.WeakReference

abstract class PostCardImagesAdapter {
    companion object {
        private val maxImageWidth = Math.min(720, ScreenUtils.getScreenWidth())
    }

    /**
     * Set by PostCardImagesView's adapter setter, so it points back at the view that currently
     * uses this adapter.
     */
    var view: PostCardImagesView? = null
    private var imageInfos: List<ImageInfo>? = null
    private val gifPlayers: MutableList<WeakReference<KKGifPlayer>> = ArrayList()

    abstract fun measureItem(availableWidth: Int): PostCardImagesView.ViewSize?
    abstract fun resolveImageUrl(imageUrl: String): String
    abstract val horizontalSpacing: Int

    fun getImageInfos(): List<ImageInfo>? {
        return imageInfos
    }

    /**
     * Returns null for a null list, an index outside 0 until size or a null entry; otherwise it
     * passes the entry's bigImageUrl through resolveImageUrl.
     */
    fun getBigImageUrl(position: Int, imageInfos: List<ImageInfo>?): String? {
        if (position in 0 until (imageInfos?.size ?: 0) && imageInfos != null) {
            val info: ImageInfo? = imageInfos[position]
            if (info != null) {
                return resolveImageUrl(info.bigImageUrl)
            }
        }
        return null
    }

}
