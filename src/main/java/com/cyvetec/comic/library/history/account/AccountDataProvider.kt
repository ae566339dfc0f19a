/*
 * Static helpers that look up the account provider through ARouter on every call and read one
 * value from it. When no provider is found, each helper returns a fallback: -1 for the user and
 * secondary IDs, false for login, and null for the last sign-in.
 */
package com.cyvetec.comic.library.history.account

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.account.model.LastSignIn

class AccountDataProvider {
    companion object{
        fun getUserId(): Long {
            return ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)?.getUserId()?:-1L
        }
        @JvmStatic
        fun isLoggedIn(): Boolean {
            return ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)?.isLoggedIn()?:false
        }
        fun getSecondaryUserId(): Long {
            // The secondary user ID is the provider's last sign-in time, not a separate ID.
            return ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)?.getLastSignInTime()?:-1L
        }

        /**
         * History read while signed out is kept under user id 0.
         */
        fun getLocalUserId(): Long = 0L

        fun getLastSignIn() : LastSignIn? {
            return ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)?.getLastSignIn()
        }
    }
}
