/*
 * Event holding a push on/off flag, false until setEnabled is called.
 */
package com.cyvetec.comic.event

class CouponPushStatusChangeEvent {
    private var enabled : Boolean = false

    fun setEnabled(status : Boolean) {
        enabled = status;
    }

    fun isEnabled(): Boolean {
        return enabled
    }
}
