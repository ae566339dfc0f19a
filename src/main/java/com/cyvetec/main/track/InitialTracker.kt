/*
 * Records launch start and end times and reports two Initializationtime events, one for launch and
 * one for ads, each tagged with a FunctionName. Call markLaunchStart and markLaunchEnd before
 * reportInitialization so that the launch duration covers the intended span.
 */
package com.cyvetec.main.track

import android.content.Context
import com.cyvetec.library.tracker.KKTracker

internal object InitialTracker {

    private var launchStart: Long = 0
    private var adStart: Long = 0
    private var launchEnd: Long = 0
    private var adEnd: Long = 0

    fun markLaunchStart() {
        launchStart = System.currentTimeMillis()
    }

    fun markLaunchEnd() {
        launchEnd = System.currentTimeMillis()
    }

    /**
     * Each duration is a raw difference in milliseconds. If only the start was marked, the end is
     * still 0 and the launch value comes out negative.
     */
    fun reportInitialization(context: Context) {
        KKTracker.with(context)
            .eventName(InitializationtimeModel.EventName)
            .addParam("TimeConsuming", (launchEnd - launchStart))
            .addParam("FunctionName", "LaunchInitial")
            .track()

        KKTracker.with(context)
            .eventName(InitializationtimeModel.EventName)
            .addParam("TimeConsuming", (adEnd - adStart))
            .addParam("FunctionName", "AdInitial")
            .track()
    }
}
