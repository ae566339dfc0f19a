/*
 * Event carrying a fixed position, given at construction and read through getPosition.
 */
package com.cyvetec.comic.event

import com.cyvetec.library.businessbase.event.BaseEvent

class ReadComicTrackEvent(private val catchPosition: Int) : BaseEvent() {
    fun getPosition(): Int {
        return catchPosition
    }

    companion object {}
}
