/*
 * Declares exposure data an item can report: position, module id, source module.
 */
package com.cyvetec.library.collector.exposure

interface Exposure {

    fun getExpActPos(): Int? = 0

    fun getExpModuleId(): String? = null

    fun getExpSourceModule(): String? = null
}
