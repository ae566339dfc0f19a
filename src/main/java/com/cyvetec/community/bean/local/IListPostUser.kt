/*
 * Contract for a post-list user: nullable time, user model and extra text.
 */
package com.cyvetec.community.bean.local

/**
 * 有帖子列表的 user
 *
 */
interface IListPostUser {
    fun getTime(): String?
    fun getUserModel(): CMUser?
    fun getExtra(): String?
}
