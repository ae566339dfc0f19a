package com.cyvetec.video.player.prefetch

import com.cyvetec.video.player.core.KKVideoPlayerType

class PreLoadKey(
    var videoId: String, var uniqueVideoUrl: String,
    var adaptiveDynamicStreamingUrl: String?, var bizPlayerType: KKVideoPlayerType?
) {

    /**
     * Only bizPlayerType is hashed. equals may match keys by videoId or by the stripped url, so
     * neither can be part of the hash without equal keys getting different hash codes.
     */
    override fun hashCode(): Int {
        return bizPlayerType?.hashCode() ?: 0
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
