/*
 * Declares the tracking calls offered to outside code: app open, app close, view click, and two
 * result-event forms, one taking a string and object, one taking ContentParams.
 */
package com.cyvetec.track.horadric.proxy

import com.cyvetec.library.tracker.ContentParams
import com.cyvetec.library.tracker.TrackContext

/**
 * @Título :    外部采集接口
 */
interface ITrack {

    fun trackOpenApp(context: TrackContext?)

    fun trackCloseApp(context: TrackContext?)

    fun trackViewClick(context: TrackContext?)

    fun trackResultEvent(context: TrackContext?, s: String?, o: Any?)

    fun trackResultEvent(context: TrackContext?, params: ContentParams?)

}
