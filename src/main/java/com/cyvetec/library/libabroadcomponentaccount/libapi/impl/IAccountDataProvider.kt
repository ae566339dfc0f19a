package com.cyvetec.library.libabroadcomponentaccount.libapi.impl

import android.content.Context
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.account.model.LastSignIn
import com.cyvetec.library.account.model.SignUserInfo
import com.cyvetec.library.businessbase.CookieMgr
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager

/**
 * Account data for the shared account API, read through AccountManager (the access token from the
 * stored cookie); it keeps no state of its own.
 */
class IAccountDataProvider : IKKAccountDataProvider {

    override fun init(context: Context?) {

    }

    override fun getNickName(): String {
        return getSignUserInfo()?.nickname ?: ""
    }

    /**
     * May be null; the getters built on it then return null too.
     */
    override fun getSignUserInfo(): SignUserInfo? {
        return AccountManager.signUserInfo
    }

    override fun getLastSignIn(): LastSignIn {
        return LastSignIn()
    }

    /**
     * The session the server set at sign-in, as the stored cookie that requests send keeps it.
     */
    override fun getAccessToken(): String {
        return CookieMgr.parseCookies(CookieMgr.getInstance().cookieString)["session"]?.value ?: ""
    }

    /**
     * Comes straight from AccountManager, so it matches the id that isUserValid checks against.
     */
    override fun getUserId(): Long {
        return AccountManager.getUserId()
    }

    override fun getLastSignInTime(): Long {
        return -1
    }

    /**
     * Login state is owned by AccountManager, never cached here.
     */
    override fun isLoggedIn(): Boolean {
        return AccountManager.isLoggedIn
    }

}
