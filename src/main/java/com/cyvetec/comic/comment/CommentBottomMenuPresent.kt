/*
 * Builds and shows a bottom-sheet menu of actions on a comment: reply, report and delete. Each
 * action is a BottomMenu pairing a label with a click listener, and showThreeBottomMenu puts two
 * of them in a dialog with a cancel row. Instances come from builder(context), where the provider
 * must be set before build() is called. Replying first reads a stored permission code. A 403 goes
 * to the forbidden handler and 401 or 402 open login. Otherwise the real-name check runs, then the
 * comment editor opens.
 */
package com.cyvetec.comic.comment

import android.content.Context
import android.view.Gravity
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.app.ServerForbidManager
import com.cyvetec.client.library.comic.infinite.api.provider.external.IComicInfiniteApiExternalService
import com.cyvetec.client.library.comment.R
import com.cyvetec.comic.comment.model.MediaComment
import com.cyvetec.comic.infinitecomic.event.ActionEvent
import com.cyvetec.comic.launch.LaunchCommentEdit
import com.cyvetec.comic.manager.CommentDetailManager
import com.cyvetec.comic.rest.model.API.APIConstant
import com.cyvetec.community.authority.ReportManager
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.launch.LaunchLogin
import com.cyvetec.library.account.track.entity.LoginSceneModel
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.comment.api.provider.other.IKKCommentService
import com.cyvetec.library.ui.dialog.CustomDialog
import com.cyvetec.modularization.provider.IKKNavService
import com.cyvetec.net.codeconstant.CodeErrorType
import com.cyvetec.storage.kv.CommentSpUtil

class CommentBottomMenuPresent(private val context: Context,
                               private val provider: IComicCommentProvider,
                               private val commentType: Int) {

    /**
     * Plain holder with both fields nullable; a null listener makes the item only dismiss the
     * dialog.
     */
    class BottomMenu {
        var text: String? = null
        var listener: View.OnClickListener? = null
    }

    /**
     * Reads only indices 0 and 1, so at least two menus are required; fewer throws
     * ArrayIndexOutOfBoundsException and extra ones are ignored.
     */
    fun showThreeBottomMenu(vararg bottomMenus: BottomMenu) {
        val builder = CustomDialog.Builder.createWithId(context, R.layout.three_item_bottom_menu)
        builder.setText(R.id.item_first, bottomMenus[0].text)
        builder.setText(R.id.item_second, bottomMenus[1].text)
        // The item's own listener runs before the dialog is dismissed.
        builder.setDialogClickListener(R.id.item_first, View.OnClickListener {
            bottomMenus[0].listener?.onClick(it)
            builder.dismiss()
        })
        builder.setDialogClickListener(R.id.item_second, View.OnClickListener {
            bottomMenus[1].listener?.onClick(it)
            builder.dismiss()
        })
        builder.setDialogClickListener(R.id.item_cancel, View.OnClickListener { builder.dismiss() })
        showDialog(builder)
    }

    private fun showDialog(builder: CustomDialog.Builder) {
        // Sets a slide animation and bottom gravity before build, so every menu appears as a
        // bottom sheet.
        builder.setWindowAnimations(R.style.slide_bottom_anim)
        builder.setGravity(Gravity.BOTTOM)
        builder.build()
    }

    class Build(private val context: Context) {
        private var provider: IComicCommentProvider? = null
        /**
         * Stays 0 unless setCommentType is called, which matches neither comic nor banner in
         * showCommentDetail unless one of those target types is 0.
         */
        private var commentType: Int = 0

        fun setProvider(provider: IComicCommentProvider): Build {
            this.provider = provider
            return this
        }

        fun setCommentType(commentType: Int): Build {
            this.commentType = commentType
            return this
        }

        fun build(): CommentBottomMenuPresent {
            // Throws NullPointerException if setProvider was never called.
            return CommentBottomMenuPresent(context, provider!!, commentType)
        }
    }

    fun createReplyMenu(comment: MediaComment?): BottomMenu {
        val reply = BottomMenu()
        reply.text = UIUtil.getStringById(R.string.reply)
        reply.listener = View.OnClickListener { replyToComment(comment, true) }
        return reply
    }

    fun createReportMenu(comment: MediaComment?): BottomMenu {
        val report = BottomMenu()
        report.text = ReportManager.getSecondaryReportTitle()
        report.listener = View.OnClickListener { navigateToConversation(comment) }
        return report
    }

    /**
     * The caller's listener runs first, then the delete confirmation is opened for the same
     * comment.
     */
    fun createDeleteMenu(comment: MediaComment?, onClickListener: View.OnClickListener): BottomMenu {
        val delete = BottomMenu()
        delete.text = UIUtil.getStringById(R.string.delete)
        delete.listener = View.OnClickListener {
            onClickListener.onClick(it)
            showCommentDetail(comment)
        }
        return delete
    }

    fun navigateToConversation(comment: MediaComment?) {
        // A null comment does nothing. Otherwise the comment id is passed as a search keyword, and
        // a missing nav service skips the call.
        comment ?: return
        val service = ARouter.getInstance().navigation(IKKNavService::class.java)
        service?.openSearchWithKeyword(context, comment.id.toString(), UIUtil.getStringById(R.string.TriggerConversationDetail))
    }

    private fun showCommentDetail(comment: MediaComment?) {
        comment ?: return
        // The confirmation needs supportFragmentManager, so any context that is not a
        // FragmentActivity silently does nothing.
        if (context !is FragmentActivity) {
            return
        }
        // Only comment types comic and banner open the confirmation; any other commentType does
        // nothing.
        if (commentType == APIConstant.CommentType.comic.targetType) {
            CommentDetailManager.showDeleteConfirm(context, comment.commentId, comment.comicId,
                    context.supportFragmentManager, provider.pageName)
        } else if (commentType == APIConstant.CommentType.banner.targetType) {
            CommentDetailManager.showDeleteConfirm(context, comment.commentId, comment.comicId,
                    context.supportFragmentManager, provider.pageName)
        }
    }

    /**
     * allowReply defaults to false, while createReplyMenu passes true.
     */
    fun replyToComment(comment: MediaComment?, allowReply: Boolean = false) {
        val code = CommentSpUtil.getUserCanComment()
        // Code 403 calls the forbidden handler with -1 for both ids and stops before any login or
        // editor step.
        if (code == 403) {
            ServerForbidManager.handleForbiddenCode(context, -1, -1)
            return
        }
        // 401 / 402: the user has to log in first
        if (code == 402 || code == 401) {
            LoginSceneModel.obtain().sceneReplyComment().setTriggerPage("ComicPage")
            val service = ARouter.getInstance().navigation(IKKAccountOperation::class.java)
            val launchLogin = LaunchLogin.create(true)
                    .setUserId(UIUtil.getStringById(R.string.login_layer_title_publish_comment))
                    .setPhone(UIUtil.getStringById(R.string.TriggerPageDetail))
            service.launchLogin(context, launchLogin)
        } else {
            val commentService = ARouter.getInstance().navigation(IKKCommentService::class.java)
            // When the comment service returns true for the real-name error code, the method
            // returns without opening the editor; a missing service continues.
            if (commentService?.isCommentAllowed(context, CodeErrorType.ERROR_NEED_REAL_NAME.code) == true) {
                return
            }
            // A null comment passes the permission checks but then opens nothing.
            if (comment != null) {
                val pageType = provider.pageType
                val source = provider.pageName
                val comicService = ARouter.getInstance().navigation(IComicInfiniteApiExternalService::class.java)
                // Falls back to -1 when the comic service is missing or returns null.
                var postId: Long = comicService?.queryReadTime(provider) ?: -1L
                // When the query gave a value and the provider has a comic detail, postId is
                // replaced with that comic's id.
                if (postId != -1L) {
                    if (provider.comicDetail != null || provider.comicDetail?.comicId != null) {
                        postId = provider.comicDetail?.comicId!!
                    }
                }
                // The editor targets the comment's id, shows the commenter's nickname as title and
                // passes pageType to setMaxLength.
                val edit = LaunchCommentEdit.create(comment.commentId, APIConstant.CommentType.comment.name)
                        .setTitle(comment.getUserNickname())
                        .setSource(source)
                        .setMaxLength(pageType)
                        .setPrivate(true)
                        .setParentId(postId)
                        .setAllowReply(allowReply)
                // With a postId the editor is wrapped in a SHOW_COMMENT_REPLY ActionEvent; at -1
                // it is launched directly with submitting disabled.
                if (postId != -1L) {
                    ActionEvent(ActionEvent.Action.SHOW_COMMENT_REPLY, context, edit)
                            .unregister()
                } else {
                    edit.setEnableSubmit(false)
                            .launch(context)
                }
            }
        }
    }

    companion object {

        /**
         * Entry point for the Build chain, e.g.
         * builder(ctx).setProvider(p).setCommentType(t).build().
         */
        fun builder(context: Context): Build {
            return Build(context)
        }
    }
}
