/*
 * Event holding a nullable status string, read through getStatus.
 */
package com.cyvetec.comic.event

class FreeFlowStatusChangeEvent {
    private var status: String? = null

    fun getStatus(): String? {
        return status
    }
}
