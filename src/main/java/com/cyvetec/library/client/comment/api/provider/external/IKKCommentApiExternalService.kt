package com.cyvetec.library.client.comment.api.provider.external

import android.content.Context
import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.comic.launch.LaunchCommentEdit

/**
 * 客户端评论模块API * 包含其他组件间通用的API
 */
interface IKKCommentApiExternalService : IProvider {
    /**
     * 启动评论编辑页面
     */
    fun launchCommentEdit(context: Context, launch: LaunchCommentEdit)
}
