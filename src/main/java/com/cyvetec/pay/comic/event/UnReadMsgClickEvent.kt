package com.cyvetec.pay.comic.event

/**
 * 未读消息点击
 *
 */
class UnReadMsgClickEvent(var unreadCount: Int)
