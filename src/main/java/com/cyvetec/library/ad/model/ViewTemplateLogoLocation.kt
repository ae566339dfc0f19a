/*
 * Holds an integer logo location that outside code can read but only this class can set.
 */
package com.cyvetec.library.ad.model

/**
 * POINT:ViewTemplate's logo settings
 */
class ViewTemplateLogoLocation {
    var logoLocation: Int = 0
        private set

    companion object {}
}
