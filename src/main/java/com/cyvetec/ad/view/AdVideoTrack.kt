/*
 * Lists video ad tracking events, each with the name it is recorded under and whether it may
 * repeat.
 */
package com.cyvetec.ad.view

enum class AdVideoTrack(
    var trackName: String,
    private var canTrackMulti: Boolean = true
) {
    VIDEO_START("VIDEO_START", false),
    VIDEO_PAUSE("VIDEO_PAUSE"),
    VIDEO_RESUME("VIDEO_RESUME"),
    VIDEO_FINISH("VIDEO_FINISH", false),
    VIDEO_FIRST_QUARTILE("VIDEO_FIRST_QUARTILE"),
    VIDEO_MID_POINT("VIDEO_MID_POINT"),
    VIDEO_THIRD_QUARTILE("VIDEO_THIRD_QUARTILE"),
    VIDEO_ERROR("VIDEO_FAIL"),
    VIDEO_LOADING("VIDEO_LOADING");

    /**
     * An event not yet recorded always passes; VIDEO_START and VIDEO_FINISH then pass only once.
     */
    fun canTrack(adVideoTrackInfo: AdVideoTrackInfo): Boolean =
        if (!adVideoTrackInfo.trackNames.contains(trackName)) true else canTrackMulti
}
