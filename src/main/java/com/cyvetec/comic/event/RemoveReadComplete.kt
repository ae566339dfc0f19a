/*
 * Event carrying an index fixed at construction, read through getIndex.
 */
package com.cyvetec.comic.event

import com.cyvetec.library.businessbase.event.BaseEvent

class RemoveReadComplete(private val mIndex: Int) : BaseEvent() {
    fun getIndex(): Int {
        return mIndex
    }

}
