package com.cyvetec.pay.comic.event

class VipAssignSucceedEvent(
    val title: String?,
    val validUntil: String?
)
