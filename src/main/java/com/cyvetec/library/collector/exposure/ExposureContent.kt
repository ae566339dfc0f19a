/*
 * Adds item-level link, text and type to Exposure, each defaulting to null.
 */
package com.cyvetec.library.collector.exposure

interface ExposureContent : Exposure {

    fun getExpActItemLink(): String? = null

    fun getExpActItemText(): String? = null

    fun getExpItemType(): String? = null
}
