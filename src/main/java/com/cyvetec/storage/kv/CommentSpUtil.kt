/*
 * Stores comment permission flags in a single-process key-value store named for comments. Each
 * setter writes one key and calls apply() itself. Getters fall back to 0 or false when the key was
 * never written, and clear() wipes every key in this store.
 */
package com.cyvetec.storage.kv

import com.cyvetec.library.keyValueStorage.sp.KvManager
import com.cyvetec.library.kv.api.KvMode

object CommentSpUtil {
    private val kvOperation =
        KvManager.getKeyValueOperation("com_cyvetec_comic_comment", KvMode.SINGLE_PROCESS_MODE)

    fun getUserCanComment(): Int {
        return kvOperation.getInt("key_user_can_comment", 0)
    }

    fun setUserCanComment(value: Int) {
        kvOperation.putInt("key_user_can_comment", value).apply()
    }

    fun getUserCommentAuth(): Boolean {
        return kvOperation.getBoolean("key_user_comment_auth", false)
    }

    fun setUserCommentAuth(value: Boolean) {
        kvOperation.putBoolean("key_user_comment_auth", value).apply()
    }

    fun setUserCanCommentBindStatus(value: Int) {
        kvOperation.putInt("key_user_can_comment_bind_status", value).apply()
    }

    fun setUserCanCommentVerifyStatus(value: Int) {
        kvOperation.putInt("key_user_can_comment_verify_status", value).apply()
    }

    fun clear() {
        kvOperation.clear()
        kvOperation.apply()
    }
}
