/*
 * Routes each encoded image to a per-format hook and, by default, hands every hook to Fresco's own
 * DefaultImageDecoder, so subclasses override only the formats they want to change. The pipeline's
 * decoder is fetched by reflection through ImagePipelineFactory's getImageDecoder and then reused.
 * If that lookup does not produce a DefaultImageDecoder, the safe cast leaves it null and every
 * default hook returns null instead of decoding.
 */
package com.cyvetec.fresco.decoder

import com.facebook.imageformat.DefaultImageFormats
import com.facebook.imageformat.ImageFormat
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.decoder.DecodeException
import com.facebook.imagepipeline.decoder.DefaultImageDecoder
import com.facebook.imagepipeline.decoder.ImageDecoder
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.image.EncodedImage
import com.facebook.imagepipeline.image.QualityInfo
import com.cyvetec.library.base.utils.ReflectUtils
import java.io.IOException

abstract class BaseCustomDecoder : ImageDecoder {
    // 默认解码器
    private val defaultDecoder: DefaultImageDecoder? by lazy {
        // Lazy, so the reflective lookup runs once, on the first decode that reaches a default
        // hook, rather than when the decoder is constructed.
        ReflectUtils.invokeMethod(ReflectUtils.findMethod(ImagePipelineFactory::class.java, "getImageDecoder"),
            ImagePipelineFactory.getInstance()) as? DefaultImageDecoder
    }

    override fun decode(
        encodedImage: EncodedImage,
        length: Int,
        qualityInfo: QualityInfo,
        options: ImageDecodeOptions
    ): CloseableImage? {
        val format = encodedImage.imageFormat
        return when {
            format == DefaultImageFormats.JPEG -> decodeJpeg(encodedImage, length, qualityInfo, options)
            format == DefaultImageFormats.GIF -> decodeGif(encodedImage, length, qualityInfo, options)
            format == DefaultImageFormats.WEBP_ANIMATED -> decodeAnimatedWebp(encodedImage, length, qualityInfo, options)
            // Unknown formats fail with a DecodeException; every remaining format, such as PNG or
            // static WebP, goes to decodeStaticImage, which receives neither the length nor the
            // quality info.
            format == ImageFormat.UNKNOWN -> throw DecodeException("Unknown image format", encodedImage)
            else -> decodeStaticImage(encodedImage, options)
        }
    }

    @Throws(IOException::class)
    open fun decodeJpeg(
        encodedImage: EncodedImage,
        length: Int,
        qualityInfo: QualityInfo,
        options: ImageDecodeOptions
    ): CloseableImage? {
        return defaultDecoder?.decodeJpeg(encodedImage, length, qualityInfo, options)
    }

    open fun decodeAnimatedWebp(
        encodedImage: EncodedImage,
        length: Int,
        qualityInfo: QualityInfo,
        options: ImageDecodeOptions
    ): CloseableImage? {
        return defaultDecoder?.decodeAnimatedWebp(encodedImage, length, qualityInfo, options)
    }

    open fun decodeGif(
        encodedImage: EncodedImage,
        length: Int,
        qualityInfo: QualityInfo,
        options: ImageDecodeOptions
    ): CloseableImage? {
        return defaultDecoder?.decodeGif(encodedImage, length, qualityInfo, options)
    }

    @Throws(IOException::class)
    open fun decodeStaticImage(encodedImage: EncodedImage, options: ImageDecodeOptions): CloseableImage? {
        return defaultDecoder?.decodeStaticImage(encodedImage, options)
    }

}
