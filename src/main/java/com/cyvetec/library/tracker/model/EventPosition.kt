/*
 * Holds the nullable referring page and acting page of an event.
 */
package com.cyvetec.library.tracker.model

import java.io.Serializable

class EventPosition : Serializable {
    /**
     * 当前事件位置的引用页面
     */
    var refPage: String? = null

    /**
     * 当前事件的行为页面
     */
    var actPage: String? = null
}
