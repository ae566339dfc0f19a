/*
 * Shows a wallet screen whose RecyclerView lists groups of menu items fetched from the network.
 * openWallet is the entry point: it records the calling stage in WalletTrack and the tracking
 * caches, then starts the activity in a new task, except that in debug builds a logged-out user is
 * sent to login instead. onCreate installs the adapter and opens the pay service. Each onResume
 * refreshes the wallet and re-requests the menu, which in debug builds is filtered by menu type
 * before reaching the adapter. onDestroy clears the stage and asks the pay service to open its pay
 * page.
 */
package com.cyvetec.pay.kkb.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.launch.LaunchLogin
import com.cyvetec.library.account.track.entity.LoginSceneModel
import com.cyvetec.library.businessbase.ui.GestureBaseActivity
import com.cyvetec.library.businessbase.util.DateUtil
import com.cyvetec.library.businessbase.util.GlobalMemoryCache
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.pay.api.provider.other.IKKPayService
import com.cyvetec.library.common.buildconfig.IBuildConfigService
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.tracker.annotation.KKTrackPage
import com.cyvetec.library.tracker.annotation.ModelTrack
import com.cyvetec.library.tracker.route.Level
import com.cyvetec.pay.kkb.BuildConfigServiceUtil
import com.cyvetec.pay.kkb.wallet.manager.WalletManager
import com.cyvetec.pay.kkb.wallet.model.WalletMenuItem
import com.cyvetec.pay.kkb.wallet.model.WalletMenuListResponse
import com.cyvetec.pay.kkb.wallet.track.WalletTrack
import com.cyvetec.pay.kkb.wallet.view.WalletAdapter
import com.cyvetec.pay.net.PayInterface
import kotlinx.android.synthetic.main.activity_wallet.*

/**
 *
 * KKB 钱包页
 *
 */
@KKTrackPage(level = Level.NORMAL)
@ModelTrack(modelName = "WalletActivity")
class WalletActivity : GestureBaseActivity() {

    companion object {
        private val TAG = WalletActivity::class.java.simpleName

        @JvmStatic
        fun openWallet(context: Context?, stage: String?) {
            // A null context returns before any tracking state is written.
            if (context == null)
                return
            val buildConfigService = ARouter.getInstance().navigation(IBuildConfigService::class.java)
            // Login is checked only when the build config service resolves and reports a debug
            // build; if the service does not resolve, the wallet opens without the check.
            if (buildConfigService != null && buildConfigService.isDebugBuild()
                &&  !ARouter.getInstance().navigation(IKKAccountDataProvider::class.java).isLoggedIn()) {
                val kkAccountOperationService = ARouter.getInstance().navigation(IKKAccountOperation::class.java)
                // The method returns after launching login, so this call never opens the wallet;
                // if the operation service does not resolve, the ?. call launches nothing.
                kkAccountOperationService?.launchLogin(context, LaunchLogin.create(false))
                return
            }
            // Shared field that onDestroy resets to an empty string, so the stage is kept only
            // while this page exists.
            WalletTrack.currentPage = stage
            GlobalMemoryCache.getInstance().put("_trigger_page_english_", "MyWalletPage")
            LoginSceneModel.obtain().sceneClickLoginButton().setTriggerPage(UIUtil.getStringById(R.string.TriggerPageFullMyWallet))

            val intent = Intent(context, WalletActivity::class.java)
            // Needed because context may not be an Activity, and starting an activity from a
            // non-Activity context without NEW_TASK fails.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun getPageName(): String {
        val buildConfigService = ARouter.getInstance().navigation(IBuildConfigService::class.java)
        if (buildConfigService != null && buildConfigService.isDebugBuild()) {
            return "MyWallet"
        }
        return "MyWalletPage"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet)

        // The adapter must be set here, before onResume, because the menu callback casts
        // walletRv.adapter to WalletAdapter.
        initRecyclerView()
        initPayService()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reset before the pay page opens, so the stage passed to openWallet does not carry over.
        WalletTrack.currentPage = ""
        ARouter.getInstance().navigation(IKKPayService::class.java)?.openPayPage(this@WalletActivity)
    }

    private fun initRecyclerView() {
        walletRv.layoutManager = LinearLayoutManager(this@WalletActivity, LinearLayoutManager.VERTICAL, false)
        walletRv.adapter = WalletAdapter()
    }

    private fun initPayService() {
        // The time value from getDurationMillis is passed on to openComicPay.
        ARouter.getInstance().navigation(IKKPayService::class.java)?.openComicPay(this@WalletActivity, getDurationMillis())
    }

    override fun onPause() {
        super.onPause()
        // isFinishing limits the click track to the pause that comes before the activity closes,
        // not every move to the background.
        if (isFinishing && BuildConfigServiceUtil.isBuildConfigEnabled()) {
            BuildConfigServiceUtil.iKKPayAbroadTrackService?.trackPayClick(window.decorView,"MyWallet")
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so both the wallet and the menu reload whenever the user returns.
        WalletManager.getInstance().refreshWallet(this)
        PayInterface.inst.getWalletMenuList().enqueueWith(object : UiCallBack<WalletMenuListResponse> {
            override fun onSuccessful(response: WalletMenuListResponse) {
                renderMenu(response)
            }

            private fun renderMenu(response: WalletMenuListResponse) {
                val buildConfigService = ARouter.getInstance().navigation(IBuildConfigService::class.java)
                val menuList = if (buildConfigService != null && buildConfigService.isDebugBuild()) {
                    buildFilteredMenu(response)
                } else {
                    response.menuList
                }
                (walletRv.adapter as? WalletAdapter)?.setMenuGroups(menuList)
            }

            // Failures are ignored, so the list keeps what it already shows.
            override fun onFailure(e: NetException) {
            }
        }, this@WalletActivity)
    }

    // Keeps only items of type 0, 4, 5 or 6 and drops groups left empty. Example:
    // [[t0,t2],[t3],[t5]] gives [[t0],[t5]]. A null or empty list, or an element of an unexpected
    // runtime type, yields null, which is then passed to the adapter.
    private fun buildFilteredMenu(response: WalletMenuListResponse): List<List<WalletMenuItem>>? {
        if (response.menuList.isNullOrEmpty()) {
            return null
        }
        val groups = mutableListOf<List<WalletMenuItem>>()
        for (groupMenu in response.menuList!!) {
            // A single element of any other runtime type discards the whole result, not just that
            // group.
            if (groupMenu !is List<*>) {
                return null
            }
            if (groupMenu.isEmpty()) {
                // break, not continue: with [[t0],[],[t4]] the result is [[t0]], because every
                // group after the empty one is skipped.
                break
            }
            val itemList = mutableListOf<WalletMenuItem>()
            for (item in groupMenu) {
                if (item !is WalletMenuItem) {
                    return null
                }
                if (item.menuType == 0
                        || item.menuType == 4
                        || item.menuType == 5
                        || item.menuType == 6)
                    itemList.add(item)
            }
            if (itemList.isNotEmpty()) {
                groups.add(itemList)
            }
        }
        return groups
    }

    // Asks DateUtil for hour 24 with zero minutes, seconds and millis of today.
    private fun getDurationMillis(): Long {
        return DateUtil.getTodayTimeMillis(24, 0, 0, 0)
    }


}
