package com.cyvetec.library.downloader.model

/**
 * 一条普通通知；[clickEvent] 不为空时点击通知交给以它注册的 NotificationHandler
 */
class NotificationInfo {
    var title: String? = null
    var content: String? = null
    var autoRemoveNotification: Boolean = false
    /**
     * An empty string means no click action; see hasClickAction.
     */
    var clickEvent: String = ""
    var clickDataId: Int = 0

    fun hasClickAction(): Boolean = clickEvent.isNotEmpty()
}
