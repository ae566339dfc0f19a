/*
 * Lazily creates one process-wide instance with double-checked locking. It exposes a guideShown
 * flag that starts false; nothing in this class changes it or guideStep.
 */
package com.cyvetec.main.guide

class NewFrameGuideController {
    companion object {
        private var instance: NewFrameGuideController? = null
        fun getInstance(): NewFrameGuideController {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) instance = NewFrameGuideController()
                }
            }
            return instance!!
        }
    }

    private var guideShown = false
    private var guideStep = 2

    fun isGuideShown() = guideShown

}
