package com.cyvetec.pay.comic.event

/**
 * 支付失败事件
 */
class PayComicFailedEvent(private var comicIds: List<Long>?)
