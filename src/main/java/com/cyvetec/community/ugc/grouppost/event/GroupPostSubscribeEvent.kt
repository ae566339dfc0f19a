package com.cyvetec.community.ugc.grouppost.event

/**
 * 合集订阅成功事件，[id] 为合集id
 */
data class GroupPostSubscribeEvent(val id: Long)
