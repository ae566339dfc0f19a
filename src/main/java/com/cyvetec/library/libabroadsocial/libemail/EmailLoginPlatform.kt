/*
 * Reports an email login straight back to the listener with no network or UI step, wrapping the
 * given email and password in a QuickLogin with code 0.
 */
package com.cyvetec.library.libabroadsocial.libemail

import android.app.Activity
import android.content.Context

import com.cyvetec.library.libabroadsocial.libapi.QuickLogin
import com.cyvetec.library.libabroadsocial.libapi.api.ILoginListener
import com.cyvetec.library.libabroadsocial.libapi.api.IQuickLoginPlatform

class EmailLoginPlatform : IQuickLoginPlatform {
    override fun init(context: Activity) {
    }

    override fun login(context: Context, email: String?, password: String?, listener: ILoginListener?) {
        listener?.onLogin(QuickLogin(code = 0, email = email, password = password))
    }
}
