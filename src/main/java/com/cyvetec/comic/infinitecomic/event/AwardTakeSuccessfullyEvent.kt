/*
 * An event with no fields; its type alone carries the signal.
 */
package com.cyvetec.comic.infinitecomic.event

import com.cyvetec.library.businessbase.event.BaseEvent

class AwardTakeSuccessfullyEvent : BaseEvent() {
}
