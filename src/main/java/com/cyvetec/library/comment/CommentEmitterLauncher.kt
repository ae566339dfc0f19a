/*
 * Builds a CommentEmitterParam through chained setters and opens CommentEmitterActivity with it.
 * Every setter writes straight into one param, fromEdit spreads a single edit object over several
 * setters, and build returns that same instance. launch first runs a login and real-name gate,
 * then stops if teenager mode is on, and only then puts the param into the Intent under
 * EmitterConfig.paramKey.
 */
package com.cyvetec.library.comment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.launch.LaunchCommentEdit
import com.cyvetec.comic.libraryteenagerapi.ITeenagerService
import com.cyvetec.comic.rest.model.API.ComicDetailResponse
import com.cyvetec.comment.CommentEmitterActivity
import com.cyvetec.community.utils.CMConstant
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.launch.LaunchLogin
import com.cyvetec.library.client.comment.api.provider.other.IKKCommentService
import com.cyvetec.library.comment.ui.CommentEmitterView
import com.cyvetec.net.codeconstant.CodeErrorType

/**
 * desc: 启动类
 */
class CommentEmitterLauncher {

    class Builder {

        /**
         * The one param object that every setter mutates; build returns this very instance, so
         * setters called after build still change what the caller holds.
         */
        private val param: CommentEmitterParam = CommentEmitterParam()

        /**
         * Kept out of the param; it only feeds the login request in checkLoginAndRealName and
         * stays empty unless loginTitle or fromEdit sets it.
         */
        private var loginTitle: String = ""

        /**
         * Passes null to CommentEmitterView.setLauncherListener each time a Builder is created,
         * before any setter runs.
         */
        init {
            CommentEmitterView.setLauncherListener(null)
        }

        fun loginTitle(loginTile: String): Builder {
            this.loginTitle = loginTile
            return this
        }

        /**
         * 是否允许评论
         */
        fun enableComment(flag: Boolean): Builder {
            this.param.enableComment = flag
            return this
        }

        fun privateComment(isPrivate: Boolean): Builder {
            this.param.isPrivate = isPrivate
            return this
        }

        fun setInputOptions(showKeyboard: Boolean, inputLimit: Int): Builder {
            this.param.showKeyboard = showKeyboard
            this.param.inputLimit = inputLimit
            return this
        }

        /**
         * The param keeps plain ints, so only the enum's value is stored; sceneType below does the
         * same.
         */
        fun inputType(inputType: CMConstant.PostInputType): Builder {
            this.param.inputType = inputType.value
            return this
        }

        fun sceneType(sceneType: CommentEmitterParam.SceneType): Builder {
            this.param.sceneType = sceneType.value
            return this
        }

        fun comicDetail(data: ComicDetailResponse?): Builder {
            this.param.comicDetail = data
            return this
        }

        /**
         * A null argument only clears editInfo. Otherwise source goes to triggerPage, hint to
         * loginTitle, comicId as text to targetCommentId and title to targetUserName, with null
         * strings becoming empty. isPrivate picks PostReply over Post, and isEnableSubmit becomes
         * isPostReply. Setters called later overwrite these values.
         */
        fun fromEdit(commentEdit: LaunchCommentEdit?): Builder {
            this.param.editInfo = commentEdit
            if (commentEdit != null) {
                triggerPage(commentEdit.source ?: "")
                loginTitle(commentEdit.hint ?: "")
                targetCommentId(commentEdit.comicId.toString())
                targetUserName(commentEdit.title ?: "")
                commentType(if (commentEdit.isPrivate) EmitterPostReplyType.PostReply else EmitterPostReplyType.Post)
                postReply(commentEdit.isEnableSubmit)
            }
            return this
        }

        fun targetCommentId(targetId: String): Builder {
            this.param.targetCommentId = targetId
            return this
        }

        fun targetUserName(targetName: String): Builder {
            this.param.targetUserName = targetName
            return this
        }

        fun commentType(type: EmitterPostReplyType): Builder {
            this.param.commentType = type.type
            return this
        }

        fun commentHint(targetHint: String): Builder {
            this.param.commentHint = targetHint
            return this
        }

        fun postReply(isPostReply: Boolean): Builder {
            this.param.isPostReply = isPostReply
            return this
        }

        fun triggerPage(targetPage: String): Builder {
            this.param.triggerPage = targetPage
            return this
        }

        fun maxLength(n: Int): Builder {
            this.param.maxLength = n
            return this
        }

        fun draft(isDraft: Boolean): Builder {
            this.param.isDraft = isDraft
            return this
        }

        fun build(): CommentEmitterParam {
            return this.param
        }

        /**
         * 登录和实名认证
         */
        private fun checkLoginAndRealName(context: Context): Boolean {
            // Returns true only when launch may go on, and false when the account service is
            // missing. The login request carries loginTitle and triggerPage, and a true result
            // from launchLogin ends the check with false.
            val operation: IKKAccountOperation? = ARouter.getInstance()[IKKAccountOperation::class.java]
            if (operation != null) {
                val loginParam = LaunchLogin.create(true)
                    .setUserId(loginTitle)
                    .setPhone(param.triggerPage)
                if (operation.launchLogin(context, loginParam)) {
                    return false
                }
                val service: IKKCommentService? = ARouter.getInstance()[IKKCommentService::class.java]

                // Negates isCommentAllowed for the real-name error code: a true reply blocks with
                // false, while a false reply or a missing comment service gives true.
                return !(service?.isCommentAllowed(context, CodeErrorType.ERROR_NEED_REAL_NAME.code) ?: false)
            }
            return false
        }

        fun launch(context: Activity) {

            // A failed gate and teenager mode both return silently; this method reports neither to
            // the caller.
            if (!checkLoginAndRealName(context)) return

            val service = ARouter.getInstance()[ITeenagerService::class.java]
            if (service?.isTeenagerMode() == true) return

            // The cast only sets the static type to Parcelable, which the param already
            // implements, so the extra is read back through CREATOR.
            val intent = Intent(context, CommentEmitterActivity::class.java)
                .putExtra(
                    EmitterConfig.paramKey,
                    this.param as Parcelable
                )
            context.startActivity(intent)
            // Called right after startActivity so the fade animations replace the default
            // transition for this launch.
            context.overridePendingTransition(
                R.anim.fade_in,
                R.anim.fade_out
            )
        }

    }

}
