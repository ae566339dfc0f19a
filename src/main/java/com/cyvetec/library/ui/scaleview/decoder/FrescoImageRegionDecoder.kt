/*
 * Decodes rectangular tiles of one image through the KK image request builder. init must run
 * first, because it stores the Uri and fetches the image size, throwing when the size is
 * unavailable. Each decodeRegion call then builds a fresh RGB_565 request with the given sample
 * size and region. No resources are kept between calls, so isReady returns true and recycle does
 * nothing.
 */
package com.cyvetec.library.ui.scaleview.decoder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKRotationOptions
import kotlin.math.abs

/**
 * 基于Fresco实现区域内图片切割的逻辑
 */
class FrescoImageRegionDecoder : ImageRegionDecoder {

    /**
     * Set only in init; calling decodeRegion earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var uri: Uri

    /**
     * Stays at -1 until init succeeds.
     */
    private var width = -1

    private var height = -1


    override fun init(context: Context, uri: Uri): Point? {
        this.uri = uri
        val bimmapRequest = KKImageRequestBuilder.create(false).setUri(uri).skipSuffixResolve()
            .setRotationOptions(KKRotationOptions.defaultOptions())
        // A null size raises IllegalStateException after uri has already been replaced, which
        // leaves width and height at their previous values.
        val size = bimmapRequest.fetchSizeBlocking()
            ?: throw IllegalStateException("Failed to fetch dimen of uri: $uri")
        this.width = size.x
        this.height = size.y
        // The returned Point carries the width in x and the height in y.
        return size

    }


    override fun isReady(): Boolean {
        return true
    }

    override fun recycle() {

    }


    /**
     * Each coordinate is taken as its absolute value, so Rect(-10, 0, 100, 50) is requested as
     * Rect(10, 0, 100, 50). The result may be null.
     */
    override fun decodeRegion(region: Rect, sampleSize: Int): Bitmap? {

        return KKImageRequestBuilder.create(false)
            .setUri(uri)
            .skipSuffixResolve()
            .setDecodeConfig(Bitmap.Config.RGB_565)
            .setSampleSize(sampleSize)
            .setRegion(
                Rect(
                    abs(region.left),
                    abs(region.top),
                    abs(region.right),
                    abs(region.bottom)
                )
            )
            .fetchBitmapBlocking()
    }

}
