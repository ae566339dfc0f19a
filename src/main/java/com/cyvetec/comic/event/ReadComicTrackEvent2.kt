/*
 * Event carrying a fixed position and a mutable read duration. The duration starts at 0 and is set
 * after construction through setReadDuration.
 */
package com.cyvetec.comic.event

import com.cyvetec.library.businessbase.event.BaseEvent

class ReadComicTrackEvent2(private val catchPosition: Int) : BaseEvent() {
    private var readDuration: Long = 0L

    fun getPosition(): Int {
        return catchPosition
    }

    fun getReadDuration(): Long {
        return readDuration
    }

    fun setReadDuration(readDuration: Long) {
        this.readDuration = readDuration
    }

    companion object {}
}
