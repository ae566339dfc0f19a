package com.cyvetec.community.ugc.grouppost.event

/**
 * 合集取消订阅成功事件，[id] 为合集id
 */
data class GroupPostUnSubscribeEvent(val id: Long)
