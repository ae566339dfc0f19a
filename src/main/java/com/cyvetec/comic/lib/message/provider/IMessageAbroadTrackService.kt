package com.cyvetec.comic.lib.message.provider

import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.library.businessbase.track.KKFragmentTrackContext

/**
 * Tracking of the message pages, served by the track module.
 */
interface IMessageAbroadTrackService : IProvider {

    /**
     * The context may be null, so implementations have to accept a call without one.
     */
    fun trackBackClick(context: KKFragmentTrackContext?)
}
