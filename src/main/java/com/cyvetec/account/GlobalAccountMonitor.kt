/*
 * Registers an account listener that turns each login, logout and profile update into app-wide
 * reactions. ADD runs the main handler, then the extra hook, then the completion hook, in that
 * order. REMOVE and UPDATE run their main handler and then their extra hook, and any other action
 * is ignored. Only the login and logout handlers contain code. Login reloads history and resets
 * web cookies. Logout syncs history and wipes per-user local data, cookies and the membership
 * cache.
 */
package com.cyvetec.account

import com.cyvetec.KKMHApp
import com.cyvetec.library.base.BaseApplication
import com.cyvetec.app.Client
import com.cyvetec.app.WebCookieManager
import com.cyvetec.comic.business.tracker.HomePageTracker
import com.cyvetec.comic.business.unread.UnReadManager
import com.cyvetec.comic.manager.HistoryManager
import com.cyvetec.library.account.api.KKAccountAction
import com.cyvetec.library.account.api.KKAccountChangeListener
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.pay.member.util.UserVipCache
import com.cyvetec.storage.db.sqlite.KKMHDBManager
import com.cyvetec.storage.db.sqlite.model.ComicModel
import com.cyvetec.storage.db.sqlite.model.NotiMessageModel
import com.cyvetec.storage.db.sqlite.model.TopicModel
import com.cyvetec.storage.kv.PreferencesStorageUtil

/**
 * 全局的监听账号登录登出状态的 monitor
 */
object GlobalAccountMonitor {

    fun registerAccountListener(){
        AccountManager.addAccountListener(object : KKAccountChangeListener {
            override fun onChange(action: KKAccountAction) {
                when (action) {
                    KKAccountAction.ADD -> {
                        onAccountAdded()
                        onAccountAddedExtra()
                        onAccountAddedComplete()
                    }
                    KKAccountAction.REMOVE -> {
                        onAccountRemoved()
                        onAccountRemovedExtra()
                    }
                    KKAccountAction.UPDATE -> {
                        onAccountUpdated()
                        onAccountUpdatedExtra()
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * 当前拥有登录态的账号
     */
     private fun onAccountAdded() {
        HistoryManager.reloadHistory()
        //重置cookies
        WebCookieManager.getInstance().resetCookies(BaseApplication.getAppContext())
        // The home start event is tracked again on every login, after the cookies have been reset
        // for the new account.
        HomePageTracker.trackHomeStart(BaseApplication.getAppContext())
        UnReadManager.getInstance().onAccountAction(KKAccountAction.ADD)
    }

    /**
     * 账号登出
     */
    private fun onAccountRemoved() {
        // History is synced before the ComicModel and TopicModel tables are cleared. Those two
        // deletions are asynchronous and may still be running when this method returns.
        HistoryManager.syncTopicHistory()
        // Notification messages are deleted directly through NotiMessageModel, unlike the two
        // asynchronous table deletions that follow.
        NotiMessageModel.deleteAll()
        KKMHDBManager.getInstance().deleteAllAsync(ComicModel::class.java)
        KKMHDBManager.getInstance().deleteAllAsync(TopicModel::class.java)
        PreferencesStorageUtil.resetNicknameErrorShowTime(BaseApplication.getAppContext())
        //清除cookies中的账号信息
        WebCookieManager.getInstance().clearCookies(BaseApplication.getAppContext())
        // 登出时重置 “推荐关注”状态
        PreferencesStorageUtil.setRecommendUsersLastCloseTime(0)
        // A member's membership leaves with the account: the ads stayed hidden for whoever came next
        UserVipCache.setVipInfo(null)
        UserVipCache.setVipLevelInfo(null)
        // The logout event is keyed by the prefixed Android ID from Client, not by a user ID.
        KKTrackAgent.getInstance().trackLogout(Client.getPrefixedAndroidId())
    }

    /**
     * 登录成功后最后调用
     */
    fun onAccountAddedComplete() {

    }

    /**
     * 当前用户的信息发生了变更
     */
    private fun onAccountUpdated() {

    }

    /**
     * 登录后的附加处理
     */
    private fun onAccountAddedExtra(){

    }

    /**
     * 登出后的附加处理
     */
    private fun onAccountRemovedExtra(){

    }

    /**
     * 信息更新后的附加处理
     */
    private fun onAccountUpdatedExtra(){

    }
}
