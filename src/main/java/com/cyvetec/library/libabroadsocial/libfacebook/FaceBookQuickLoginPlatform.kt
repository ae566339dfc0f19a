/*
 * Starts a Facebook login by storing the listener in the shared ILoginListenerManager holder and
 * launching TransferActivity, which runs the login and reports back through that holder.
 */
package com.cyvetec.library.libabroadsocial.libfacebook

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.cyvetec.library.libabroadsocial.libapi.api.ILoginListener
import com.cyvetec.library.libabroadsocial.libapi.api.IQuickLoginPlatform

class FaceBookQuickLoginPlatform : IQuickLoginPlatform {
    override fun init(context: Activity) {
    }

    override fun login(context: Context, email: String?, password: String?, listener: ILoginListener?) {
        ILoginListenerManager.listener = listener
        context.startActivity(Intent(context, TransferActivity::class.java))
    }
}
