package com.cyvetec.community.ugc.grouppost.event

/**
 * 合集取消订阅操作事件，[id] 为合集id
 */
data class GroupPostUnSubOPerationEvent(val id: Long)
