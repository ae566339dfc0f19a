/*
 * Shows a dialog when the server rejects an action as forbidden and, if the user appeals, opens
 * the matching appeal web page. handleForbiddenCode builds the dialog. Its positive button
 * dismisses it and passes the same code and target ID to dispatchForbiddenAction. That method
 * fetches the current user ID through ARouter and turns the code into query parameters naming the
 * target.
 */
package com.cyvetec.app

import android.content.Context
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.social.biz.R
import com.cyvetec.comic.social.biz.provider.internal.IKKBizSocialService
import com.cyvetec.community.share.CMWebUtil
import com.cyvetec.community.share.DistinctUrl
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.ui.KKDialog

object ServerForbidManager {
    /**
     * A null context shows nothing; the ignore button only dismisses the dialog.
     */
    fun handleForbiddenCode(context: Context?, code: Int, targetId: Long) {
        if (context == null) {
            return
        }
        KKDialog.Builder(context)
            .setTitleRes(R.string.error_code_403)
            .setMessageRes(R.string.btn_complain_desc)
            .setPositiveButton(
                UIUtil.getStringById(R.string.appeal),
                { dialog, _ ->
                    dialog.dismiss()
                    dispatchForbiddenAction(context, code, targetId)
                }
            )
            .setNegativeButton(
                UIUtil.getStringById(R.string.btn_ignore),
                { dialog, _ ->
                    dialog.dismiss()
                }
            )
            .show()
    }

    fun dispatchForbiddenAction(context: Context?, code: Int, targetId: Long) {
        val provider = ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)
        // With no account provider registered, the page receives userId 0.
        val userId = provider?.getUserId() ?: 0L
        // The code chooses the key for targetId: 2 and 7 use groupId, 5 and 6 use postId, 3 uses
        // topicId, and 1 and 4 send no target. For example, code 3 with target 88 sends page=3,
        // userId and topicId=88. Every page branch requires login before opening the URL.
        when (code) {
            1 -> {
                CMWebUtil.Builder.create(context)
                    .withUrl(DistinctUrl.CmAPPEAL, "page", "$code", "userId", "$userId")
                    .requireLogin()
                    .share()
            }
            7 -> {
                CMWebUtil.Builder.create(context)
                    .withUrl(DistinctUrl.CmAPPEAL, "page", "$code", "userId", "$userId", "groupId", "$targetId")
                    .requireLogin()
                    .share()
            }
            6 -> {
                CMWebUtil.Builder.create(context)
                    .withUrl(DistinctUrl.CmAPPEAL, "page", "$code", "userId", "$userId", "postId", "$targetId")
                    .requireLogin()
                    .share()
            }
            5 -> {
                CMWebUtil.Builder.create(context)
                    .withUrl(DistinctUrl.CmAPPEAL, "page", "$code", "userId", "$userId", "postId", "$targetId")
                    .requireLogin()
                    .share()
            }
            4 -> {
                CMWebUtil.Builder.create(context)
                    .withUrl(DistinctUrl.CmAPPEAL, "page", "$code", "userId", "$userId")
                    .requireLogin()
                    .share()
            }
            3 -> {
                CMWebUtil.Builder.create(context)
                    .withUrl(DistinctUrl.CmAPPEAL, "page", "$code", "userId", "$userId", "topicId", "$targetId")
                    .requireLogin()
                    .share()
            }
            2 -> {
                CMWebUtil.Builder.create(context)
                    .withUrl(DistinctUrl.CmAPPEAL, "page", "$code", "userId", "$userId", "groupId", "$targetId")
                    .requireLogin()
                    .share()
            }
            -1 -> {
                // Code -1 opens no page and only clears the social service cache when a context is
                // present; unlisted codes do nothing.
                context?.let { ARouter.getInstance().navigation(IKKBizSocialService::class.java)?.clearCache(it) }
            }
            else -> {
            }
        }
    }
}
