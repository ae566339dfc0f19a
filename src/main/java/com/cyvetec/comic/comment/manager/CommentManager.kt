/*
 * Caches the user's comment permissions in local key-value storage by fetching them from the
 * comment API. A lazily created singleton registers an app-visibility listener when it is built,
 * so each return to the foreground fetches the can-comment status again. refresh() fetches both
 * that status and the comment privilege. Results are written only to CommentSpUtil, and the
 * network failure callbacks do nothing, which leaves earlier stored values in place.
 */
package com.cyvetec.comic.comment.manager

import com.cyvetec.client.library.comment.net.KKCommentAPIRestClient
import com.cyvetec.comic.rest.model.API.CanCommentResponse
import com.cyvetec.comic.rest.model.API.CommentAuthResponse
import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.codeprocessor.BizCodeHandler
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.storage.kv.CommentSpUtil

/**
 * 评论权限缓存
 */
class CommentManager private constructor() {

  companion object {

    /**
     * Java callers reach the instance through getInstance(). The lazy block builds the single
     * instance on first access.
     */
    @get:JvmName("getInstance")
    val INSTANCE: CommentManager by lazy { CommentManager() }
  }

  init {
    // Running this in init adds the listener exactly once, when the singleton is first created.
    registerAppVisibleListener()
  }

  /**
   * 刷新评论权限
   */
  fun refresh() {
    // The two requests are sent independently, and neither waits for the other.
    getCanComment()
    getCommentAuth()
  }

  fun onAppForeground() {
    getCanComment()
  }

  private fun registerAppVisibleListener() {
    val listener = object : ActivityRecordMgr.AppVisibleChangeListener {
      override fun onInForeground() {
        onAppForeground()
      }

      override fun onInBackground() {}

    }
    ActivityRecordMgr.getInstance().registerAppVisibleChangeListener(listener)
  }


  /**
   * A success stores 200 as the can-comment code, together with the bind and verify status.
   */
  private fun getCanComment() {
    KKCommentAPIRestClient.fetchCanComment()
      .setBizCodeHandleEnabled(true)
      .setBizCodeHandler2(object : BizCodeHandler {
        override fun handleCode(code: Int, msg: String?): Boolean {
          // Any business code the server returns is stored as the can-comment value. Returning
          // true marks the code as handled.
          CommentSpUtil.setUserCanComment(code)
          return true
        }
      })
      .enqueueWith(object : UiCallBack<CanCommentResponse> {
        override fun onSuccessful(res: CanCommentResponse) {
          CommentSpUtil.setUserCanComment(200)
          CommentSpUtil.setUserCanCommentBindStatus(res.bindStatus)
          CommentSpUtil.setUserCanCommentVerifyStatus(res.verifyStatus)
        }

        override fun onFailure(e: NetException) {
        }
      }, null)
  }

  private fun getCommentAuth() {
    KKCommentAPIRestClient.fetchCommentAuth()
      .enqueueWith(object : UiCallBack<CommentAuthResponse> {
        override fun onSuccessful(response: CommentAuthResponse) {
          // Only the privilege field from the response is kept.
          CommentSpUtil.setUserCommentAuth(response.danmuSendPrivilege)
        }

        override fun onFailure(e: NetException) {
        }
      }, null)
  }

}
