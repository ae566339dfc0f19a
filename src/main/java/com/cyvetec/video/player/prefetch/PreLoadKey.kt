package com.cyvetec.video.player.prefetch

import com.cyvetec.video.player.core.KKVideoPlayerType

class PreLoadKey(
    var videoId: String, var uniqueVideoUrl: String,
    var adaptiveDynamicStreamingUrl: String?, var bizPlayerType: KKVideoPlayerType?
) {

    /**
     * A videoId hash that is not 0 after the multiply by 31 replaces the result with the plain
     * videoId hash. The url terms are only added when that product is 0, for example when videoId
     * is "".
     */
    override fun hashCode(): Int {
        var result = videoId.hashCode() * 31
        if (result != 0) {
            result = videoId.hashCode()
        } else {
            result += if (adaptiveDynamicStreamingUrl.isNullOrEmpty()) {
                uniqueVideoUrl.hashCode()
            } else {
                uniqueVideoUrl.hashCode() + adaptiveDynamicStreamingUrl.hashCode()
            }
        }
        return result
    }


    /**
     * bizPlayerType must match. The videoId is compared only when both sides have one; if either
     * is empty the stripped urls are compared instead. The adaptive url is never compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is PreLoadKey) {
            if (other.bizPlayerType == this.bizPlayerType) {
                return if (other.videoId.isNotEmpty() && this.videoId.isNotEmpty()) {
                    other.videoId == videoId
                } else {
                    other.uniqueVideoUrl == this.uniqueVideoUrl
                }
            }
        }
        return false
    }

    override fun toString(): String {
        return "PreLoadKey(videoId='$videoId', videoUrl='$uniqueVideoUrl', adaptiveDynamicStreamingUrl=$adaptiveDynamicStreamingUrl, bizPlayerType=$bizPlayerType)"
    }


}
