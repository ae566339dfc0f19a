/*
 * Holds one measured item height, which is reset to 0 whenever the state changes to INVALID.
 */
package com.cyvetec.auto.view.layoutmanager

class ComicItemHeightData {
    private var state = ComicItemHeightState.INVALID
    var height = 0

    fun isState(checkState: ComicItemHeightState): Boolean {
        return state == checkState
    }

    fun setState(changeState: ComicItemHeightState) {
        // Setting the current state again is a no-op, so the height is kept.
        if (isState(changeState)) return
        state = changeState
        if (isState(ComicItemHeightState.INVALID)) {
            height = 0
        }
    }
}
