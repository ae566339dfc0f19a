/*
 * Acts as a cache key for players. Equality compares the refreshed PreLoadKey and lets an empty
 * txCloudVideoPlayerViewKey match any view key, while hashCode follows the videoId-first rule of
 * that comparison. getPreLoadKey rewrites one held key instance from the current fields on each
 * call.
 */
package com.cyvetec.video.player.prefetch

import com.cyvetec.video.player.core.KKVideoPlayerType

/**
 * Describes a video to preload and the key used to look up its cached player.
 */
class PreLoadModel(
    val videoId: String,
    val videoUrl: String,
    val adaptiveDynamicStreamingUrl: String?,
    var txCloudVideoPlayerViewKey: String = "",
    val bizPlayerType: KKVideoPlayerType?,
    val businessType: Int? = 0
) {
    /**
     * Built once; getPreLoadKey later overwrites its id, url and type, but not
     * adaptiveDynamicStreamingUrl.
     */
    private val preLoadKey = PreLoadKey(videoId, stripQueryString(videoUrl), adaptiveDynamicStreamingUrl, bizPlayerType)

    fun getPreLoadKey(): PreLoadKey {
        preLoadKey.videoId = videoId
        preLoadKey.uniqueVideoUrl = stripQueryString(videoUrl)
        preLoadKey.bizPlayerType = bizPlayerType
        return preLoadKey
    }

    fun isTxCloudVideoPlayerViewKeyEmpty(): Boolean {
        return this.txCloudVideoPlayerViewKey == ""
    }

    /**
     * Like equals, this uses videoId alone when it is set, and only mixes in the stripped url and
     * the type when it is empty.
     */
    override fun hashCode(): Int {
        if (videoId.isNotEmpty()) {
            return videoId.hashCode()
        }
        var result = videoId.hashCode()
        result += stripQueryString(videoUrl).hashCode()
        result += bizPlayerType?.hashCode() ?: 0
        return result
    }

    /**
     * Cuts at the first '?': "a.mp4?t=1&s=2" becomes "a.mp4", and a url without '?' is returned
     * unchanged.
     */
    private fun stripQueryString(url: String): String {
        return if (url.contains("?")) url.substring(0, url.indexOf("?")) else url
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }

        // For example, same id and type with view keys "k1" and "" are equal, but "k1" and "k2"
        // are not; any other class falls to super.equals.
        return if (other is PreLoadModel) {
            this.getPreLoadKey() == other.getPreLoadKey()
                    && (this.isTxCloudVideoPlayerViewKeyEmpty() || other.isTxCloudVideoPlayerViewKeyEmpty() || txCloudVideoPlayerViewKey == other.txCloudVideoPlayerViewKey)
        } else {
            super.equals(other)
        }
    }

    override fun toString(): String {
        return "PreLoadModel(videoId='$videoId', videoUrl='$videoUrl', adaptiveDynamicStreamingUrl=$adaptiveDynamicStreamingUrl, txCloudVideoPlayerViewKey='$txCloudVideoPlayerViewKey', bizPlayerType=$bizPlayerType, businessType=$businessType, preLoadKey=${getPreLoadKey()})"
    }

    companion object {}
}
