/*
 * Account facade that reads the signed-in user from AccountSharePrefUtil and caches the id from a
 * login response. It opens the login, binding and profile screens and runs the user-info and
 * sign-out network calls. A login goes through handleLoginResponse, which records the id, reports
 * the login and fetches user info. That fetch saves the profile and notifies change listeners with
 * ADD or UPDATE. clearUserData resets the cached id, wipes stored account data and history, and
 * notifies REMOVE.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.account.api.KKAccountAction
import com.cyvetec.library.account.api.KKAccountChangeListener
import com.cyvetec.library.account.model.SignUserInfo
import com.cyvetec.library.businessbase.callback.OnResultCallback
import com.cyvetec.library.libabroadcomponentaccount.libapi.activity.AccountActivity
import com.cyvetec.library.libabroadcomponentaccount.libapi.activity.EditDataActivity
import com.cyvetec.library.libabroadcomponentaccount.libapi.controller.CMConstant
import com.cyvetec.library.libabroadcomponentaccount.libapi.db.AccountDBManager
import com.cyvetec.library.libabroadcomponentaccount.libapi.db.AccountSharePrefUtil
import com.cyvetec.library.libabroadcomponentaccount.libapi.fragment.LoginFragment
import com.cyvetec.library.libabroadcomponentaccount.libapi.net.AccountBaseModel
import com.cyvetec.library.libabroadcomponentaccount.libapi.net.AccountInterface
import com.cyvetec.library.libabroadsocial.libapi.QuickLoginManager
import com.cyvetec.library.libabroadsocial.libapi.net.LoginResponse
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.tracker.manager.KKTrackAgent

/**
 * des:账户信息相关业务的管理类
 *
 */
object AccountManager {

    /**
     * Id cached from the last login response; -1 means nothing is cached and storage is consulted.
     */
    private var lastUserId: Long = -1

    /**
     * 用户信息【必须在主线程中调用】
     *
     * @return userInfo userInfo
     */
    @get:MainThread
    @JvmStatic
    val signUserInfo: SignUserInfo
        get() = AccountSharePrefUtil.loadUserInfo()

    /**
     * userId
     *
     * @return userId userId
     */
    @JvmStatic
    fun getUserId(): Long {
        // The cached id wins over storage, so right after a login the user counts as logged in
        // before user info is saved.
        if (lastUserId != -1L) {
            return lastUserId
        }

        // Example: a stored uid "123" gives 123; "" or null gives -1; non-numeric text makes
        // toLong throw NumberFormatException.
        val userId = AccountSharePrefUtil.getUid()
        if ("" != userId) {
            return if (userId != null) userId.toLong() else -1L
        }
        return -1
    }

    /**
     * 是否是当前账户
     *
     * @param userId userId
     * @return true： 是
     * false： 否
     */
    @JvmStatic
    fun isCurrentAccount(userId: Long): Boolean {
        return getUserId() == userId
    }

    /**
     * 是否已登录
     *
     * @return true： 已登录
     * false： 未登录
     */
    @JvmStatic
    val isLoggedIn: Boolean
        get() = getUserId() != -1L

    /**
     * 显示登录页面【底部的形式】
     *
     * @param context Fragment或者AppCompatActivity
     */
    @JvmStatic
    fun showLoginSheet(context: Context) {
        val loginFragment = LoginFragment()
        // Not cancelable, so back press or a touch outside does not dismiss the sheet.
        loginFragment.isCancelable = false
        // The cast through Any lets a Context be tested as a Fragment; a Fragment host uses its
        // child manager so the sheet is nested inside it.
        if ((context as Any) is Fragment) {
            loginFragment.show((context as Any as Fragment).childFragmentManager, "LoginBottomSheetFragment")
        } else if (context is FragmentActivity) {
            loginFragment.show(context.supportFragmentManager, "LoginBottomSheetFragment")
        } else {
            // Any other Context, such as an Application, throws here.
            throw ClassCastException("context必须是Fragment或者AppCompatActivity")
        }
    }

    /**
     * 打开第三方账号绑定页面
     *
     * @param context 上下文
     */
    @JvmStatic
    fun startBinding(context: Context) {
        val intent = Intent(context, AccountActivity::class.java)
        intent.putExtra(
            "path",
            CMConstant.LoginType.THIRD_ACCOUNT_BINDING.getType()
        )
        context.startActivity(intent)
    }

    /**
     * 如果已登录则编辑资料，否则显示登录
     *
     * @param context 上下文
     */
    @JvmStatic
    fun startEditOrLogin(context: Context) {
        if (!isLoggedIn) {
            showLoginSheet(context)
        } else {
            EditDataActivity.start(context)
        }
    }


    /**
     * 退出登录并清除本地账户数据
     *
     * @param context
     */
    @JvmStatic
    fun logout(context: Context) {
        if (context is Activity) {
            // Only an Activity context reinitialises the quick-login platforms; local data is
            // cleared either way.
            QuickLoginManager.instance.initPlatforms(context)
        }
        clearUserData()
    }

    /**
     * 从服务器获取用户信息并保存
     */
    @JvmStatic
    fun fetchUserInfo() {
        // Runs asynchronously; on failure nothing is saved and no listener is notified.
        AccountInterface.getAccountInterface()
            .userInfo()
            .enqueue(object : UiCallBack<SignUserInfo> {
                override fun onSuccessful(result: SignUserInfo) {
                    handleUserInfo(result)
                }

                override fun onFailure(e: NetException) {

                }

                fun handleUserInfo(signUserInfo: SignUserInfo) {
                    // Chosen before saving: an empty stored uid gives ADD, and any other value,
                    // null included, gives UPDATE.
                    val action: KKAccountAction =
                        if ("" != AccountSharePrefUtil.getUid()) KKAccountAction.UPDATE else KKAccountAction.ADD
                    AccountSharePrefUtil.saveUserInfo(signUserInfo)
                    //上报登录
                    if (!TextUtils.isEmpty(signUserInfo.userInfo?.userId)) {
                        KKTrackAgent.getInstance()
                            .trackLogin(signUserInfo.userInfo?.userId)
                    }
                    // Listeners are notified only after saveUserInfo has been called.
                    IAccountListenerManager.notifyChange(action)
                }
            })
    }

    /**
     * 退出登录
     */
    @JvmStatic
    fun signOut(resultCallback: OnResultCallback<Boolean>?) {
        // Only reports success or failure to the optional callback; local account data is left as
        // it is.
        AccountInterface.getAccountInterface()
            .signout()
            .enqueue(object : UiCallBack<AccountBaseModel> {
                override fun onSuccessful(result: AccountBaseModel) {
                    handleSignOut(result);
                }

                override fun onFailure(e: NetException) {
                    resultCallback?.onResult(false)
                }

                fun handleSignOut(result: AccountBaseModel) {
                    //退出登录
                    resultCallback?.onResult(true)
                }
            })
    }

    /**
     * Local sign-out path also used by logout. Listeners get REMOVE after the cached id, stored
     * account and account history are cleared.
     */
    @JvmStatic
    fun clearUserData() {
        // Without this reset, getUserId would keep returning the old id and isLoggedIn would stay
        // true after the stored account is cleared.
        lastUserId = -1L

        //清空用户信息
        AccountSharePrefUtil.clearAccount()

        //清除账号历史
        AccountDBManager.clear()

        //告知用户退出了
        IAccountListenerManager.notifyChange(KKAccountAction.REMOVE)

    }

    @JvmStatic
    fun addAccountListener(iAccountListener: KKAccountChangeListener) {
        // Null and duplicate listeners are ignored by IAccountListenerManager.
        IAccountListenerManager.addListener(iAccountListener)
    }

    @JvmStatic
    fun removeAccountListener(iAccountListener: KKAccountChangeListener) {
        IAccountListenerManager.removeListener(iAccountListener)
    }

    fun handleLoginResponse(loginResponse: LoginResponse) {
        val userId = loginResponse.id

        // Cached before user info is fetched, so isLoggedIn is true as soon as this runs.
        lastUserId = userId
        //上报第三方登陆成功
        val accountService : IAccountService? = ARouter.getInstance().navigation(IAccountService::class.java)
        // Skipped when ARouter navigation returns no IAccountService.
        accountService?.reportLogin(loginResponse.newUser, loginResponse.regType)

        //获取用户信息并保存
        AccountManager.fetchUserInfo()
    }


}
