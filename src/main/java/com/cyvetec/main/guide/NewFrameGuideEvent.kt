/*
 * isGuideShown reads a companion flag shared by every instance, initially false and never set
 * here.
 */
package com.cyvetec.main.guide

import com.cyvetec.library.businessbase.event.BaseEvent

class NewFrameGuideEvent : BaseEvent() {
    companion object {
        private var guideShown = false
    }

    fun isGuideShown() = guideShown
}
