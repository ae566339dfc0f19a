/*
 * Decodes static images and JPEGs itself when its DecodeOptions ask for density scaling, a forced
 * sample size, a different bitmap config or a cropped region, and otherwise lets the base
 * decoder's default path run. canHandleDecode makes that choice, createBitmapOption turns the
 * options into BitmapFactory settings, and doDecode either crops with BitmapRegionDecoder or
 * decodes the whole stream. GIF and animated WebP always take the inherited path.
 */
package com.cyvetec.fresco.decoder

import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder

import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.image.CloseableStaticBitmap
import com.facebook.imagepipeline.image.EncodedImage
import com.facebook.imagepipeline.image.ImmutableQualityInfo
import com.facebook.imagepipeline.image.QualityInfo
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.image.request.param.DecodeOptions
import java.io.IOException

/**
 * 自定义解码器
 *
 */
class DefaultCustomDecoder(val options: DecodeOptions) : BaseCustomDecoder() {
    private val deviceDensity: Int by lazy {
        ScreenUtils.getDensityDpi()
    }

    /**
     * Returns true as soon as one custom option would change the result; for example, regionIndex
     * 4 on an image whose sampleSize is already 4 adds nothing, so that check does not trigger.
     */
    private fun canHandleDecode(image: EncodedImage, options: ImageDecodeOptions): Boolean {
        //尺寸压缩
        if (this.options.sampleSize != 0) return true
        //索引压缩
        if (this.options.regionIndex > 1 && this.options.regionIndex != image.sampleSize) return true
        //自定义Bitmap.Config
        if (options.bitmapConfig != null && options.bitmapConfig != this.options.config) return true
        //区域压缩
        return this.options.regionCalculator?.calculateRegion(image.width, image.height) != null
    }

    @Throws(IOException::class)
    override fun decodeStaticImage(encodedImage: EncodedImage, decodeOptions: ImageDecodeOptions): CloseableImage? {
        return if (!canHandleDecode(encodedImage, decodeOptions)) {
            super.decodeStaticImage(encodedImage, decodeOptions)
        } else {
            doDecode(encodedImage, decodeOptions)
        }
    }

    @Throws(IOException::class)
    override fun decodeJpeg(
        encodedImage: EncodedImage,
        length: Int,
        qualityInfo: QualityInfo,
        decodeOptions: ImageDecodeOptions
    ): CloseableImage? {
        return if (!canHandleDecode(encodedImage, decodeOptions)) {
            super.decodeJpeg(encodedImage, length, qualityInfo, decodeOptions)
        } else {
            doDecode(encodedImage, decodeOptions)
        }
    }

    @Throws(IOException::class)
    private fun doDecode(image: EncodedImage, options: ImageDecodeOptions): CloseableImage {
        val options = createBitmapOption(image, options)
        val rect = this.options.regionCalculator?.calculateRegion(image.width, image.height)
        // A null bitmap from either decoder ends in a NullPointerException through !!; use closes
        // the reference created here once the CloseableStaticBitmap has been built from it.
        return CloseableReference.of(
            (if (rect != null)
            //区域压缩
                BitmapRegionDecoder.newInstance(image.inputStream!!, false)!!.decodeRegion(rect, options)
            else
                BitmapFactory.decodeStream(image.inputStream, null, options))!!, SimpleBitmapReleaser.getInstance()
        ).use {
            // Custom decodes are marked full quality and keep the encoded image's rotation angle
            // and EXIF orientation.
            CloseableStaticBitmap(it, ImmutableQualityInfo.FULL_QUALITY, image.rotationAngle, image.exifOrientation)
        }
    }

    private fun createBitmapOption(image: EncodedImage, options: ImageDecodeOptions): BitmapFactory.Options {
        return BitmapFactory.Options().apply {
            // The config from DecodeOptions wins; the pipeline's requested config is used only
            // when that one is null.
            inPreferredConfig = this@DefaultCustomDecoder.options.config ?: options.bitmapConfig
            // sampleSize serves as the source density: with sampleSize 480 on a 240 dpi device,
            // BitmapFactory scales width and height by 240/480, halving them.
            if (this@DefaultCustomDecoder.options.sampleSize != 0) {//尺寸压缩
                inScaled = true//按照密度进行缩放操作
                inDensity = this@DefaultCustomDecoder.options.sampleSize
                inTargetDensity = deviceDensity
            }
            // A regionIndex above 1 replaces the image's own sample size, so regionIndex 4 yields
            // a bitmap about a quarter as wide and tall.
            inSampleSize = if (this@DefaultCustomDecoder.options.regionIndex > 1)
                this@DefaultCustomDecoder.options.regionIndex
            else
                image.sampleSize
        }
    }

    /**
     * Equality and hash depend only on options, so decoders built from equal DecodeOptions compare
     * equal.
     */
    override fun hashCode(): Int {
        return this.options.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (other !is DefaultCustomDecoder) return false
        return other.options == this.options
    }

}
