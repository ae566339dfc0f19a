/*
 * create stores the start time in a companion field that all instances share, then returns a bare
 * event.
 */
package com.cyvetec.comic.infinitecomic.event

import com.cyvetec.library.businessbase.event.BaseEvent

class AwardStartRequestEvent :BaseEvent(){
    companion object {
        private var requestTime: Long = 0

        fun create(startTime: Long): AwardStartRequestEvent {
            requestTime = startTime
            return AwardStartRequestEvent()
        }
    }


}
