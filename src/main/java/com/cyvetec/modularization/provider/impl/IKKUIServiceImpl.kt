/*
 * Implements the UI service: avatar loading binds the user's identity badge through
 * UserIdentityManager, and UI counts as enabled only inside MainActivity. init and openComicPage
 * do nothing.
 */
package com.cyvetec.modularization.provider.impl

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.cyvetec.community.authority.UserIdentityManager
import com.cyvetec.library.account.api.model.User
import com.cyvetec.library.client.biz.ui.provider.IKKUIService
import com.cyvetec.main.MainActivity

class IKKUIServiceImpl : IKKUIService {
    override fun init(context: Context?) {

    }

    override fun loadUserAvatar(target: ImageView, vTagType: Int, user: User) {
        // The ImageView is passed as a View to fit the binder's signature.
        UserIdentityManager.bindUserIdentitySimple(target as View, vTagType, user)
    }

    override fun isUiEnabled(context: Context): Boolean {
        // True only for a MainActivity instance or a subclass of it; an application context or any
        // other activity gives false.
        return context is MainActivity
    }

    override fun openComicPage(
        context: Context,
        showDialog: Boolean?,
        position: Int?,
        title: String?,
        triggerPage: String?,
        autoPay: Boolean?,
        cancelable: Boolean?
    ) {

    }
}
