/*
 * Carries the options for loading one comic image, built fluently. create or the constructor takes
 * the url, and each setter stores one option and returns the same instance so calls chain. Most
 * properties have private setters, so outside code changes them only through these chain methods;
 * isEnabled and scale are plain public vars.
 */
package com.cyvetec.comic.comicdetails.model

import android.graphics.drawable.Drawable
import com.cyvetec.comic.rest.model.ComicDetailImageInfo
import com.cyvetec.library.image.callback.KKImageLoadCallback
import com.cyvetec.library.image.request.param.RetryLoadParam

class ComicImageLoadParams(val url: String?) {
    var imageInfo: ComicDetailImageInfo? = null
        private set
    var watermark = false
        private set
    var placeholderRes = 0
        private set
    var retryParam: RetryLoadParam? = null
        private set
    var isForceReload = false
        private set
    var placeholder: Drawable? = null
        private set
    var callback: KKImageLoadCallback? = null
        private set
    var isCircleCrop = false
        private set
    var isEnabled = true
    var scale = 0f

    fun setImageInfo(imageInfo: ComicDetailImageInfo?): ComicImageLoadParams {
        this.imageInfo = imageInfo
        return this
    }

    fun setWatermark(watermark: Boolean): ComicImageLoadParams {
        this.watermark = watermark
        return this
    }

    fun setPlaceholderRes(placeholderRes: Int): ComicImageLoadParams {
        this.placeholderRes = placeholderRes
        return this
    }

    fun setRetryParam(retryParam: RetryLoadParam?): ComicImageLoadParams {
        this.retryParam = retryParam
        return this
    }

    fun setForceReload(forceReload: Boolean): ComicImageLoadParams {
        isForceReload = forceReload
        return this
    }

    fun setPlaceholder(placeholder: Drawable?): ComicImageLoadParams {
        this.placeholder = placeholder
        return this
    }

    fun setCallback(callback: KKImageLoadCallback?): ComicImageLoadParams {
        this.callback = callback
        return this
    }

    fun setCircleCrop(circleCrop: Boolean): ComicImageLoadParams {
        isCircleCrop = circleCrop
        return this
    }

    /**
     * Identity depends on url alone, so two params with the same url but different placeholders,
     * callbacks or crop settings are equal; two null urls are also equal.
     */
    override fun equals(obj: Any?): Boolean {
        return if (this === obj) {
            true
        } else if (obj is ComicImageLoadParams) {
            url == obj.url
        } else false
    }

    override fun hashCode(): Int {
        // Matches equals: a null url hashes to 0.
        return url?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ComicImageLoadParams(url=$url)"
    }

    companion object {
        /**
         * JvmStatic exposes create as a static method for Java callers, e.g.
         * ComicImageLoadParams.create(url).setWatermark(true).
         */
        @JvmStatic
        fun create(url: String?): ComicImageLoadParams {
            return ComicImageLoadParams(url)
        }
    }
}
