/*
 * Stores the selected network environment as an integer code and offers a menu to change it. The
 * codes are 0 product, 1 staging, 2 preview, 3 mock and 4 dev. The is*Env checks compare against
 * these codes, and DomainConfig.baseUrl relies on those checks. Picking a menu item opens a
 * confirmation dialog; confirming posts a SwitchServerEvent and writes the new code.
 */
package com.cyvetec.comic.network

import android.app.Activity
import android.view.View
import com.dordero.asia.fareast.R
import com.cyvetec.KKMHApp
import com.cyvetec.comic.event.SwitchServerEvent
import com.cyvetec.library.businessbase.util.DialogUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.ui.halfscreen.KKBottomMenuDialog
import com.cyvetec.utils.KKDelegates

object NetWorkEnvHelper {

    /**
     * Persisted through KKDelegates.createPrefs under key_network_env. When nothing is stored the
     * code is 0, which is the product environment.
     */
    private var spNetStatus: Int by KKDelegates.createPrefs(KKMHApp.getInstance(), "key_network_env", 0)

    /**
     * Host of the mock environment, such as a local server "http://127.0.0.1:8080/". When set, every
     * DomainConfig entry uses it in the mock environment; empty keeps each entry's own mock host.
     */
    private var spMockHost: String by KKDelegates.createPrefs(KKMHApp.getInstance(), "key_network_mock_host", "")

    /**
     * Each check box is disabled and ticked only for the current code. A click returns true and
     * asks for confirmation instead of switching at once. Preview is listed before dev, so menu
     * position differs from the code.
     */
    fun showNetSwitcherDialog(activity: Activity) {
        KKBottomMenuDialog.newBuilder(activity)
            .addMenuItem(KKBottomMenuDialog.createTextItemFromRes(R.string.product_network)
                .withGravity(KKBottomMenuDialog.MenuItem.MenuTextGravity.LEFT)
                .withCheck(showCheckBox = true, checkBoxEnabled = false, checked = spNetStatus == 0)
                .withOnClick {
                    showSwitchConfirm(activity, 0)
                    true
                })
            .addMenuItem(KKBottomMenuDialog.createTextItemFromRes(R.string.staging_network)
                .withGravity(KKBottomMenuDialog.MenuItem.MenuTextGravity.LEFT)
                .withCheck(showCheckBox = true, checkBoxEnabled = false, checked = spNetStatus == 1)
                .withOnClick {
                    showSwitchConfirm(activity, 1)
                    true
                })
            .addMenuItem(KKBottomMenuDialog.createTextItemFromRes(R.string.preview_network)
                .withGravity(KKBottomMenuDialog.MenuItem.MenuTextGravity.LEFT)
                .withCheck(showCheckBox = true, checkBoxEnabled = false, checked = spNetStatus == 2)
                .withOnClick {
                    showSwitchConfirm(activity, 2)
                    true
                })
            .addMenuItem(KKBottomMenuDialog.createTextItemFromRes(R.string.mock_network)
                .withGravity(KKBottomMenuDialog.MenuItem.MenuTextGravity.LEFT)
                .withCheck(showCheckBox = true, checkBoxEnabled = false, checked = spNetStatus == 3)
                .withOnClick {
                    showSwitchConfirm(activity, 3)
                    true
                })
            .addMenuItem(KKBottomMenuDialog.createTextItemFromRes(R.string.dev_network)
                .withGravity(KKBottomMenuDialog.MenuItem.MenuTextGravity.LEFT)
                .withCheck(showCheckBox = true, checkBoxEnabled = false, checked = spNetStatus == 4)
                .withOnClick {
                    showSwitchConfirm(activity, 4)
                    true
                })
            .show()
    }

    private fun showSwitchConfirm(activity: Activity, env: Int) {
        // A gone activity cannot show a dialog, so the event is posted without asking and without
        // writing the stored code.
        if (Utility.isActivityGone(activity)) {
            SwitchServerEvent(env).post()
            return
        }
        // The message tells the user to start the app again by hand after switching.
        // onSwitchConfirmed runs from the trailing callback.
        DialogUtils.showTwoButtonDialog(
            activity,
            "确认切换？",
            "切换后请手动启动App",
            "取消",
            "切换",
            null
        ) {
            onSwitchConfirmed(env, it)
        }
    }

    private fun onSwitchConfirmed(env: Int, view: View) {
        SwitchServerEvent(env).post()
        SwitchServerEvent(env)
        // The stored code is taken from the event's serverId. Values built earlier, such as
        // DomainConfig's cached URL list, keep the old environment.
        applyNetStatus(SwitchServerEvent(env).serverId)
    }

    fun isProductEnv(): Boolean {
        return spNetStatus == 0
    }

    fun isStagingEnv(): Boolean {
        return spNetStatus == 1
    }

    fun isPreviewEnv(): Boolean {
        return spNetStatus == 2
    }

    fun isMockEnv(): Boolean {
        return spNetStatus == 3
    }

    fun isDevEnv(): Boolean {
        return spNetStatus == 4
    }

    fun showSwitchError() {
        UIUtil.showToast("服务器切换失败")
    }

    /**
     * 设置网络状态
     *
     * @param env 服务器环境
     */
    fun applyNetStatus(env: Int) {
        // No range check is made. A value outside 0 to 4 makes every is*Env check false, so
        // DomainConfig uses product hosts.
        spNetStatus = env
    }

    fun getMockHost(): String = spMockHost

    fun applyMockHost(host: String) {
        spMockHost = host
    }
}
