/*
 * Holds the screen state, starting at 1, and gives each registered listener the old and new value
 * on every assignment.
 */
package com.cyvetec.video.player.present

class VideoScreenStatePresent {
    private val screenStateListeners: MutableList<ScreenStateChangeListener> = ArrayList()

    var screenState: Int = 1
        set(value) {
            // Listeners run before the field is written, so screenState read inside a callback
            // still returns the old value. Assigning an unchanged value still notifies every
            // listener.
            for (listener in screenStateListeners) {
                listener.onScreenStateChanged(field, value)
            }
            field = value
        }

    /**
    添加ScreenStateChangeListener  位置：在队尾
     */
    fun addScreenStateListener(screenStateChangeListener: ScreenStateChangeListener) {
        if (!screenStateListeners.contains(screenStateChangeListener))
            screenStateListeners.add(screenStateChangeListener)
    }

}
