/*
 * Gson model for a video with HD and SD variants; the computed videoUrl, videoWidth and
 * videoHeight pick the HD set when NetworkUtil reports recorded Wi-Fi, otherwise the SD set.
 */
package com.cyvetec.comic.rest.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepWholeClass
import com.cyvetec.library.base.utils.NetworkUtil
import java.io.Serializable

class Video : IKeepWholeClass, Serializable {
    @SerializedName("id")
    var videoId: String? = null

    @SerializedName("image_url")
    var thumbUrl: String? = null

    @SerializedName("hd_url")
    var hdUrl: String? = null

    @SerializedName("sd_url")
    var sdUrl: String? = null

    @SerializedName("duration")
    var duration: Int = 0

    @SerializedName("hd_width")
    var hdWidth: Int = 0

    @SerializedName("hd_height")
    var hdHeight: Int = 0

    @SerializedName("sd_width")
    var sdWidth: Int = 0

    @SerializedName("sd_height")
    var sdHeight: Int = 0

    /**
     * Each getter rereads the Wi-Fi state, so a URL and size read at different moments can come
     * from different variants.
     */
    val videoUrl: String?
        get() {
        // There is no fallback: on Wi-Fi a null hdUrl yields a null videoUrl even when sdUrl is
        // set.
        return if (NetworkUtil.isWifiConnectedRecorded()) hdUrl else sdUrl
    }

    val videoWidth: Int
        get() {
        return if (NetworkUtil.isWifiConnectedRecorded()) hdWidth else sdWidth
    }

    val videoHeight: Int
        get() {
        // Height keys off the same Wi-Fi check used for URL and width.
        return if (NetworkUtil.isWifiConnectedRecorded()) hdHeight else sdHeight
    }
}
