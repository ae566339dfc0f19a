/*
 * Keeps the 20 most recent speed samples and drops the oldest first.
 */
package com.cyvetec.library.net.quality.speed

import java.util.concurrent.CopyOnWriteArrayList

class NetSpeedRecorder {

    private var samples = CopyOnWriteArrayList<Double>()

    companion object {

    }

    fun addSample(d: Double) {
        if (samples.size >= 20) {
            samples.removeAt(0)
        }
        samples.add(d)
    }
}
