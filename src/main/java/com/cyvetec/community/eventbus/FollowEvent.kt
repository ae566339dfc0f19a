/*
 * Describes a follow change, either for one user or for a batch of user ids. List code uses it to
 * decide whether a user's stored follow status must change, and to what. updateUserFollow calls
 * shouldUpdate, which rejects ids the event does not cover (isFollowed) and statuses that
 * resolveStatus would leave equal. Only then, and only when checkBottomList is set, is the new
 * status written back.
 */
package com.cyvetec.community.eventbus

import com.cyvetec.community.bean.local.CMUser

/**
 * 普通关注操作
 */
private const val TYPE_FOLLOW = 1
/**
 * 初始化关注状态
 */
private const val TYPE_INIT_FOLLOW_STATUS = 2
/**
 * 初始化批量关注状态
 */
private const val TYPE_INIT_FOLLOW_BATCH_STATUS = 3

/**
 * 关注用户事件
 */
class FollowEvent @JvmOverloads constructor(private val type: Int, private val targetId: Long = 0L, private val followStatus: Int = 0, private val userIds: List<Long>? = null) {
    /**
     * 解析最新状态
     */
    fun resolveStatus(id: Long, status: Int): Int {
        // Single-user types give followStatus for the matching id. The batch type maps 1 to 2 and
        // 4 to 3 for listed ids and keeps other statuses. For example, with userIds [7], id 7 and
        // status 4, the result is 3. Unknown types keep the status.
        return when (type) {
            TYPE_FOLLOW, TYPE_INIT_FOLLOW_STATUS -> if (id == targetId) followStatus else status
            TYPE_INIT_FOLLOW_BATCH_STATUS -> {
                if (containsUserId(id)) {
                    when (status) {
                        1 -> 2
                        4 -> 3
                        else -> status
                    }
                } else status
            }
            else -> status
        }
    }

    /**
     * 未关注
     */
    private fun isNotFollowed(id: Long) = !isFollowed(id)

    /**
     * 是否关注
     */
    fun isFollowed(id: Long) = when (type) {
        TYPE_FOLLOW, TYPE_INIT_FOLLOW_STATUS -> id == targetId
        TYPE_INIT_FOLLOW_BATCH_STATUS -> containsUserId(id)
        else -> false
    }

    /**
     * 是否存在
     */
    private fun containsUserId(id: Long) = userIds?.any { it == id } ?: false

    companion object {
        /**
         * 更新用户关注状态
         */
        fun updateUserFollow(event: FollowEvent?, user: CMUser?, checkBottomList: Boolean): Boolean {
            return when {
                event == null || user == null -> false
                !shouldUpdate(event, user.id, user.followStatus) -> false
                else -> {
                    if (checkBottomList) {
                        user.followStatus = event.resolveStatus(user.id, user.followStatus)
                    }
                    // Returns true whenever a change is due, even when checkBottomList is false
                    // and nothing is written.
                    return true
                }
            }
        }

        fun shouldUpdate(event: FollowEvent?, id: Long, followStatus: Int): Boolean {
            return when {
                event == null -> false
                isUnfollowed(event, id) -> false
                else -> {
                    followStatus != event.resolveStatus(id, followStatus)
                }
            }
        }

        private fun isUnfollowed(event: FollowEvent, id: Long) = event.isNotFollowed(id)
    }
}
