/*
 * Builds a static-image suffix and returns the original uri when no supported width fits.
 * Otherwise it adds a format, a quality letter and, for a jpg with resize skipped, a progressive
 * flag after the processing uri, for example base-t.w400.webp.h.
 */
package com.cyvetec.library.image.suffix

import android.net.Uri

class StaticSuffixAppendStrategy : SuffixAppendStrategy {
    override fun appendSuffix(request: ImageSuffixManager.ResolveRequest): Uri {
        val suffix = ImageSuffixManager.Suffix()

        ImageSuffixManager.appendWidth(suffix, request.requestedWidth)
        if (suffix.width.isEmpty()) return request.uri

        val lowerCaseFormat = request.format
        // An explicit format on the request wins; otherwise chooseFormat derives one from the
        // format found in the uri.
        if (!lowerCaseFormat.isNullOrEmpty()) {
            suffix.format = lowerCaseFormat
        } else {
            chooseFormat(suffix, request.isSkipResize, request.oldFormat)
        }

        ImageSuffixManager.appendQuality(suffix, request.qualityLevel)

        if (request.isSkipResize) markProgressive(suffix)

        val sb = StringBuilder(request.processingUri.toString() + "-t")
        if (suffix.width.isNotEmpty()) sb.append(".").append(suffix.width)
        if (suffix.format.isNotEmpty()) sb.append(".").append(suffix.format)
        if (suffix.quality.isNotEmpty()) sb.append(".").append(suffix.quality)
        if (suffix.progressive.isNotEmpty()) sb.append(".").append(suffix.progressive)
        return Uri.parse(sb.toString())
    }

    fun chooseFormat(
        suffix: ImageSuffixManager.Suffix,
        isSkipResize: Boolean,
        oldFormat: String
    ) {
        // A gif source becomes jpg, and a jpg source stays jpg only when resize is skipped.
        // Everything else, including an empty format, becomes webp.
        when {
            // 静态跳过大小的情况下，jpg继续
            isSkipResize && oldFormat == "jpg" -> {
                suffix.format = "jpg"
            }
            // gif走jpg
            oldFormat == "gif" -> {
                suffix.format = "jpg"
            }
            // 默认webp
            else -> suffix.format = "webp"
        }
    }

    /**
     * 标记跳过大小时是否渐进加载
     */
    private fun markProgressive(suffix: ImageSuffixManager.Suffix) {
        if (suffix.format == "jpg") {
            suffix.progressive = "p"
        }
    }
}
