/*
 * Holds output and sampling settings for a collector, with sensor output on and the other outputs
 * off by default. Each setter returns the same instance, so calls can be chained.
 */
package com.cyvetec.track.model

class CollectorConfig {

    var toSensor: Boolean = true
    var toHoradric: Boolean = false
    var toServer: Boolean = false
    /**
     * Stays zero unless withSampling sets it.
     */
    var sampling: Int = 0

    fun toSensor(toSensor: Boolean): CollectorConfig {
        this.toSensor = toSensor
        return this
    }

    fun toHoradric(toHoradric: Boolean): CollectorConfig {
        this.toHoradric = toHoradric
        return this
    }

    fun toServer(toServer: Boolean): CollectorConfig {
        this.toServer = toServer
        return this
    }

    fun withSampling(sampling: Int): CollectorConfig {
        this.sampling = sampling
        return this
    }


}
