/*
 * Binds a remote image into an optional drawee view for the comic detail bottom area. Cover and
 * banner both go through one private binder, which hides the view when no image string is given,
 * and otherwise shows it and starts a quarter-screen-width fading request.
 */
package com.cyvetec.comic.ui.adapter.detail

import android.view.View
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.PlayPolicy

object ComicDetailBottomHelper {

    fun bindCover(ivCover: KKSimpleDraweeView?, coverImage: String?) {
        bindImage(ivCover, coverImage)
    }

    fun bindBanner(ivBanner: KKSimpleDraweeView?, image: String?) {
        bindImage(ivBanner, image)
    }

    private fun bindImage(ivImage: KKSimpleDraweeView?, image: String?) {
        if (ivImage == null) return
        // Null and empty strings both set GONE, so no blank space is left.
        if (image.isNullOrEmpty()) {
            ivImage.visibility = View.GONE
            return
        }
        ivImage.visibility = View.VISIBLE
        KKImageRequestBuilder.Companion.create(true)
            .setWidthOption(ImageWidth.QUARTER_SCREEN)
            .setFadeEnabled(true)
            .setPlayPolicy(PlayPolicy.Auto_Always)
            .setUriFromString(image)
            .display(ivImage)
    }
}
