package com.cyvetec.community.ugc.grouppost.event

/**
 * 合集订阅操作事件，[id] 为合集id
 */
data class GroupPostSubOperationEvent(val id: Long)
