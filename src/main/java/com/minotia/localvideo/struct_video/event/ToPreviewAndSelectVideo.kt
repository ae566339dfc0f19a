/*
 * Holds one MediaResultBean for a video, given at construction and replaceable later, as the
 * payload of this event type.
 */
package com.minotia.localvideo.struct_video.event

import com.cyvetec.library.base.proguard.IKeepClass
import com.minotia.resultbean.MediaResultBean

class ToPreviewAndSelectVideo : IKeepClass {
    var videoBean: MediaResultBean

    constructor(videoBean: MediaResultBean) {
        this.videoBean = videoBean
    }

}
