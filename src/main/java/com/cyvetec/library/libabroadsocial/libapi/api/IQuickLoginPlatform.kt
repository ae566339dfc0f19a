/*
 * Each login platform implements this; QuickLoginManager calls login with null account and
 * password for quick login.
 */
package com.cyvetec.library.libabroadsocial.libapi.api

import android.app.Activity
import android.content.Context
import com.cyvetec.library.base.proguard.IKeep

interface IQuickLoginPlatform : IKeep {
    fun init(activity: Activity)
    fun login(context: Context, account: String?, password: String?, listener: ILoginListener?)
}
