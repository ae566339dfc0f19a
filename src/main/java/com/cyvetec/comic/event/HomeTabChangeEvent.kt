/*
 * Singleton event whose tab index stays -1 until selectHomeTab sets 1 and unregisters.
 */
package com.cyvetec.comic.event

import com.cyvetec.library.businessbase.event.BaseEvent

// desc : 首页tab切换事件
object HomeTabChangeEvent : BaseEvent() {
    private var tabIndex = -1

    fun selectHomeTab() {
        tabIndex = 1
        unregister()
    }

    fun getTabIndex() = tabIndex
}
