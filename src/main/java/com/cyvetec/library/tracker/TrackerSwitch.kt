/*
 * Holds a process-wide tracking flag that starts closed; only the value 2 counts as open.
 */
package com.cyvetec.library.tracker

object TrackerSwitch {

    const val KEY_SWITCH_CLOSE = 1
    const val KEY_SWITCH_OPEN = 2
    var switchState = KEY_SWITCH_CLOSE
    fun isOpen() = switchState == KEY_SWITCH_OPEN
    fun setState(switchState: Int) {
        this.switchState = switchState
    }
}
