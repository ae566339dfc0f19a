/*
 * Tracking hooks for message pages, events, and notice exposure and clicks. Each method body is
 * empty, so calling any of them has no effect.
 */
package com.cyvetec.comic.lib.message.util

import com.cyvetec.comic.lib.message.model.MessageNoti
import com.cyvetec.comic.lib.message.model.MessageNotiTarget

object MsgNoticeTrack {

    @JvmStatic
    fun trackPage(eventName: String?) {
    }

    @JvmStatic
    fun trackEvent(eventName: String?) {
    }

    @JvmStatic
    fun trackNoticeExposure(
        noti: MessageNoti?,
        pos: Int,
        parseSuccess: Boolean,
        noticeTarget: MessageNotiTarget? = null
    ) {
    }

    @JvmStatic
    fun trackNotice(noti: MessageNoti?, pos: Int, noticeTarget: MessageNotiTarget?) {
    }
}
