/*
 * Builds a gif resize suffix: it picks a supported width and returns the original uri when none
 * fits, then adds a quality letter. The parts go after the processing uri with no format part, for
 * example base-t.w300.h.
 */
package com.cyvetec.library.image.suffix

import android.net.Uri

class GifSuffixAppendStrategy : SuffixAppendStrategy {
    override fun appendSuffix(request: ImageSuffixManager.ResolveRequest): Uri {
        val suffix = ImageSuffixManager.Suffix()
        ImageSuffixManager.appendWidth(suffix, request.requestedWidth)
        if (suffix.width.isEmpty()) return request.uri

        ImageSuffixManager.appendQuality(suffix, request.qualityLevel)

        val sb = StringBuilder(request.processingUri.toString() + "-t")
        if (suffix.width.isNotEmpty()) sb.append(".").append(suffix.width)

        if (suffix.quality.isNotEmpty()) sb.append(".").append(suffix.quality)

        return Uri.parse(sb.toString())
    }
}
