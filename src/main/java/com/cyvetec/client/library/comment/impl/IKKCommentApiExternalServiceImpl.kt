/*
 * Opens the comic comment editor for other modules. When the user authority check is enabled, it
 * passes -1, -1 to the forbidden-code handler and stops. Otherwise it configures and starts a
 * CommentEmitterLauncher with draft saving on.
 */
package com.cyvetec.client.library.comment.impl

import android.app.Activity
import android.content.Context
import com.cyvetec.app.ServerForbidManager
import com.cyvetec.comic.launch.LaunchCommentEdit
import com.cyvetec.community.authority.UserAuthorityManager
import com.cyvetec.community.utils.CMConstant
import com.cyvetec.library.client.comment.api.provider.external.IKKCommentApiExternalService
import com.cyvetec.library.comment.CommentEmitterLauncher
import com.cyvetec.library.comment.CommentEmitterParam

/**
 * comment api对外服务实现
 */
class IKKCommentApiExternalServiceImpl : IKKCommentApiExternalService {
    override fun launchCommentEdit(context: Context, launch: LaunchCommentEdit) {
        if (UserAuthorityManager.getInstance().isEnabled) {
            ServerForbidManager.handleForbiddenCode(context, -1, -1)
            return
        }

        // The context is cast to Activity, so a context that is not an Activity throws
        // ClassCastException here.
        CommentEmitterLauncher.Builder()
                .inputType(CMConstant.PostInputType.COMMENT)
                .sceneType(CommentEmitterParam.SceneType.COMIC)
                .setInputOptions(true, -1)
                .enableComment(false)
                .comicDetail(launch?.getComicDetail())
                .fromEdit(launch)
                .maxLength(3)
                .draft(true)
                .launch(context as Activity)
    }

    /**
     * No setup is needed, and init does nothing.
     */
    override fun init(context: Context?) = Unit

}
