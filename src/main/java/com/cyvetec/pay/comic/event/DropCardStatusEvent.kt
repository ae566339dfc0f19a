package com.cyvetec.pay.comic.event

/**
 * Whether the comic page shows the game card drop entrance; posted without a value it is closed.
 */
class DropCardStatusEvent {
    var status: Boolean = false
        private set

    fun setVisible(visible: Boolean) {
        status = visible
    }
}
