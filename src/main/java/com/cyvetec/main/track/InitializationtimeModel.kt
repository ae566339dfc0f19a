/*
 * Declares the Initializationtime tracking model, whose EventName constant InitialTracker also
 * sends, with two collected keys and their default values.
 */
package com.cyvetec.main.track

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

class InitializationtimeModel : BaseTrackModel(EventName) {

    companion object {
        const val EventName = "Initializationtime"
    }

    @CollectKey(key = "TimeConsuming")
    private var TimeConsuming = 0L

    @CollectKey(key = "FunctionName")
    private var FunctionName = "无"
}
