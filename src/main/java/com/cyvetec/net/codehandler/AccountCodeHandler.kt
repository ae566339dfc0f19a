/*
 * Maps account-related server codes to session and UI actions, and reports each listed code as
 * handled by returning true. handleCode uses the current top activity for logout and dialogs, and
 * does nothing for those codes when no activity is on top, while still returning true.
 * getFilterConfig limits the handler to URLs in the domain configuration's whitelist.
 */
package com.cyvetec.net.codehandler

import android.content.Context
import com.cyvetec.account.AccountErrorDialog
import com.cyvetec.annotation.net.GlobalCodeHandler
import com.cyvetec.app.ServerForbidManager
import com.cyvetec.comic.network.DomainConfig
import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager
import com.cyvetec.library.net.codeprocessor.NetCodeHandler
import com.cyvetec.library.net.filter.NetFilterConfigBuilder
import com.cyvetec.library.net.interceptor.INetFilter

@GlobalCodeHandler
public class AccountCodeHandler : NetCodeHandler, INetFilter {

    companion object {}

    /**
     * Any code outside the listed set returns false so other handlers can take it. Every listed
     * code returns true, including the two whose branch is empty.
     */
    override fun handleCode(context: Context, code: Int, msg: String?, showDefaultMsg: Boolean): Boolean {
        when (code) {
            // 401 logs out and then opens the login sheet on the same activity, while 402 only
            // logs out.
            401 -> {
                val currentActivity = ActivityRecordMgr.getInstance().getTopActivity()
                if (currentActivity != null) {
                    AccountManager.logout(currentActivity)
                    AccountManager.showLoginSheet(currentActivity)
                }
            }
            402 -> {
                val currentActivity = ActivityRecordMgr.getInstance().getTopActivity()
                if (currentActivity != null) {
                    AccountManager.logout(currentActivity)
                }
            }
            // Forbidden handling uses the passed-in context rather than the top activity, so it
            // still runs when no activity is on top.
            403 -> ServerForbidManager.handleForbiddenCode(context, -1, -1)
            490 -> {
                val currentActivity = ActivityRecordMgr.getInstance().getTopActivity()
                if (currentActivity != null) {
                    AccountErrorDialog.showNegativeKkbDialog(currentActivity)
                }
            }
            491 -> {
                val currentActivity = ActivityRecordMgr.getInstance().getTopActivity()
                if (currentActivity != null) {
                    AccountErrorDialog.showAccountBanDialog(currentActivity)
                }
            }
            30001, 2000119 -> {
                // 拦截但不做处理
            }
            else -> return false
        }
        return true
    }

    /**
     * The whitelist is rebuilt from DomainConfig.getAllUrlList on every call and copied into a
     * mutable list.
     */
    override fun getFilterConfig(): NetFilterConfigBuilder = NetFilterConfigBuilder.create().setWhiteListEnabled(true).setWhiteList(DomainConfig.getAllUrlList().toMutableList())

}
