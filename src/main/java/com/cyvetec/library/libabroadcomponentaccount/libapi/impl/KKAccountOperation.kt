/*
 * Carries out account actions for the shared account API by passing them to AccountManager and
 * IAccountListenerManager, and keeps no state of its own. Login requests open AccountManager's
 * login sheet. Logout and user checks go to AccountManager. Change listeners are registered with
 * IAccountListenerManager.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.impl

import android.content.Context
import com.cyvetec.library.account.KKBindPhoneSuccessListener
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.api.KKAccountChangeListener
import com.cyvetec.library.account.api.Task
import com.cyvetec.library.account.launch.LaunchLogin
import com.cyvetec.library.account.model.LoginGuide
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager
import com.cyvetec.library.libabroadcomponentaccount.libapi.IAccountListenerManager

class KKAccountOperation : IKKAccountOperation {
    override fun init(context: Context?) {

    }

    /**
     * A null context is ignored silently: nothing opens and the caller gets no signal.
     */
    override fun openLogin(context: Context?) {
        context ?: return
        AccountManager.showLoginSheet(context)
    }

    /**
     * Returns false when a user is already signed in, and no sheet is shown. Otherwise it returns
     * true, even when a null context means no sheet can open.
     */
    override fun launchLogin(context: Context?, launchParam: LaunchLogin): Boolean {
        if (AccountManager.isLoggedIn) {
            return false
        }
        context ?: return true
        AccountManager.showLoginSheet(context)
        return true
    }

    override fun logout(context: Context?) {
        context ?: return
        AccountManager.logout(context)
    }

    override fun isUserValid(uid: Long): Boolean {
        return AccountManager.isCurrentAccount(uid)
    }

    override fun addAccountChangeListener(listener: KKAccountChangeListener) {
        IAccountListenerManager.addListener(listener)
    }

    override fun removeAccountChangeListener(listener: KKAccountChangeListener) {
        IAccountListenerManager.removeListener(listener)
    }

    override fun refreshAccount() {

    }

    override fun switchLoginGuide(oldGuide: LoginGuide?, newGuide: LoginGuide?) {

    }

    override fun openBindPhone(context: Context?, listener: KKBindPhoneSuccessListener?) {

    }

    override fun executeTask(context: Context, task: Task, spmPrefix: String?, source: String?) {

    }

}
