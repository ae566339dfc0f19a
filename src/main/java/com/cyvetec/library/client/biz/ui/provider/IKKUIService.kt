package com.cyvetec.library.client.biz.ui.provider

import android.content.Context
import android.widget.ImageView
import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.library.account.api.model.User

/**
 * UI相关接口
 *
 */
interface IKKUIService : IProvider {

    /**
     * 判断Ui模块是否可用
     * @param context [Context]
     */
    fun isUiEnabled(context: Context): Boolean

    /**
     * 加载用户头像
     *
     * @param ivAvatar 加载头像ImageView对象
     * @param borderColor 边框颜色
     * @param user 用户信息
     */
    fun loadUserAvatar(ivAvatar: ImageView, borderColor: Int, user: User)

    /**
     * 打开漫画详情页
     */
    fun openComicPage(
        context: Context,
        isFromUp: Boolean?,
        upUserId: Int?,
        upUserName: String?,
        sourceName: String?,
        isComment: Boolean?,
        openCommentDialog: Boolean?
    )
}
