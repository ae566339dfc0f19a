/*
 * Chainable holder for an optional LocationListener; setListener stores it, null included, and
 * returns the same config.
 */
package com.cyvetec.library.location.api

class LocationConfig {
    private var listener: LocationListener? = null

    fun setListener(listener: LocationListener?): LocationConfig {
        this.listener = listener
        return this
    }
}
