package com.cyvetec.community.eventbus

/**
 * 取消关注事件，[position] 为列表中被取消关注的条目位置
 */
data class UnFollowEvent(val position: Int)
