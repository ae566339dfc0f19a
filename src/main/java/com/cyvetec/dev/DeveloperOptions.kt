/*
 * Builds the in-app developer menu as a tree of KKBottomMenuDialog sheets.
 * showDebugUtilsMenuDialog is the entry point: each of its rows either runs an action or builds
 * and shows a nested sheet when tapped, and the top-level helper functions supply ready-made rows
 * for the "其他" and tracking-tool sheets. Toggle rows read their stored flag once when the row is
 * created and write the inverse on tap. Their labels and the value they write therefore reflect
 * the state at the time the sheet was built. Most settings are stored through
 * PreferencesStorageUtil or PreferenceStorageUtil, and several toasts tell the user to restart the
 * app for a change to apply.
 */
package com.cyvetec.dev

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvetec.KKMHApp
import com.cyvetec.comic.network.NetWorkEnvHelper
import com.cyvetec.library.base.manager.ToastManager
import com.cyvetec.library.businessbase.CookieSharePrefUtil
import com.cyvetec.library.businessbase.storage.kv.DefaultSharePrefUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.debugTool.AssistTool
import com.cyvetec.library.keyValueStorage.sp.KvManager
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager
import com.cyvetec.library.tracker.ui.TrackVerifyResultActivity
import com.cyvetec.library.tracker.util.PreferenceStorageUtil
import com.cyvetec.library.tracker.viewer.TrackViewerFloatWindowManager
import com.cyvetec.library.tracker.viewer.TrackViewerUtils
import com.cyvetec.library.ui.KKDialog
import com.cyvetec.library.ui.halfscreen.KKBottomMenuDialog
import com.cyvetec.libraryleak.KKLeakCanaryManager
import com.cyvetec.performance.fps.FPSMonitor
import com.cyvetec.storage.kv.CommentSpUtil
import com.cyvetec.storage.kv.ConfigSharePrefUtil
import com.cyvetec.storage.kv.PreferencesStorageUtil
import com.cyvetec.storage.kv.SharePrefUtil1
import com.cyvetec.storage.kv.WalletSpUtils
import com.cyvetec.track.horadric.generator.TrackProxy
import com.dordero.asia.fareast.R

/**
 * This public entry calls the private builder, so the row is rebuilt with a fresh read of its flag
 * on every call.
 */
fun getKuModelRecordMenuItem(): KKBottomMenuDialog.MenuItem {
    return createKUModelHolderRecordConsoleMenuItem()
}

/**
 * It takes a context because its click handler builds a second sheet on it.
 */
fun getPollingMessageIntervalMenuItem(context: Context): KKBottomMenuDialog.MenuItem {
    return createPollingMessageIntervalMenuItem(context)
}

/**
 * Returns a status-only row with no click handler; the switching itself is done by the open and
 * close rows in showCheckTrackConfig.
 */
fun getToolSwitchMenuItem(): KKBottomMenuDialog.MenuItem {
    return createToolSwitchMenuItem()
}

private fun createToolSwitchMenuItem(): KKBottomMenuDialog.MenuItem {
    val switch = if (PreferencesStorageUtil.isTrackMonitorSwitchOn()) {
        "开"
    } else {
        "关"
    }
    val title = "目前埋点小工具开关：$switch"
    return KKBottomMenuDialog.MenuItem(title)
}

private fun createKUModelHolderRecordConsoleMenuItem(): KKBottomMenuDialog.MenuItem {
    // The flag is read once here, and both the label and the value written on tap come from this
    // snapshot.
    val recordConsoleEnable = PreferenceStorageUtil.getBooleanValue(
        "key_kumodel_holder_record_console_enable",
        false
    )
    val switch = if (recordConsoleEnable) {
        "开"
    } else {
        "关"
    }
    val title = "目前社区卡片信息输出显示开关：$switch"
    return KKBottomMenuDialog.MenuItem(title) {
        // The snapshot is not refreshed, so tapping this row again before the sheet is rebuilt
        // writes the same value again.
        val willSet = !recordConsoleEnable
        PreferenceStorageUtil.setValue("key_kumodel_holder_record_console_enable", willSet)
        // Nothing here notifies cards that already exist; the toast advises a restart so the
        // change reaches all of them.
        UIUtil.showToast("社区卡片信息输出开关改为 ${if (willSet) {"开"} else {"关"}} \n建议重启 App 保证本次操作能覆盖所有社区卡片")
        return@MenuItem true
    }
}

private fun createPollingMessageIntervalMenuItem(context: Context): KKBottomMenuDialog.MenuItem {
    // The stored config is divided by 1000 so it can be shown in seconds beside the fixed debug
    // preset.
    val serverInterval = PreferencesStorageUtil.getPollingIntervalConfig() / 1000
    // Debug preset interval, in seconds
    val debugInterval = 120
    // Selects which of the two rows is labelled as in use and checked.
    val isDebug = PreferencesStorageUtil.isPollingIntervalDebug()
    val serverTitle = "服务器下发时长:$serverInterval s${if (isDebug) {""} else {" 目前使用中"}}"
    val debugTitle = "Debug预设：$debugInterval s${if (isDebug) {" 目前使用中"} else {""}}"
    val title = "选择未读消息轮询间隔时长"

    return KKBottomMenuDialog.MenuItem(title) {
        // The choice sheet is built only when this row is tapped, using the values captured above.
        val dialog = KKBottomMenuDialog.newBuilder(context)
            .addMenuItem(
                KKBottomMenuDialog.createTextItem(serverTitle)
                    .withGravity(KKBottomMenuDialog.MenuItem.MenuTextGravity.LEFT)
                    .withCheck(true, false, !isDebug)
                    .withOnClick {
                        // Only a change of source is written; picking the source already in use
                        // just repeats the current interval in a toast.
                        if (isDebug) {
                            PreferencesStorageUtil.setPollingIntervalDebug(false)
                            UIUtil.showToast("未读消息轮询间隔时长已修改为 $serverInterval s，重启 App 以生效")
                        } else {
                            UIUtil.showToast("未读消息轮询间隔时长保持 $serverInterval s")
                        }
                        return@withOnClick true
                    }

            )
            .addMenuItem(
                KKBottomMenuDialog.createTextItem(debugTitle)
                    .withGravity(KKBottomMenuDialog.MenuItem.MenuTextGravity.LEFT)
                    .withCheck(true, false, isDebug)
                    .withOnClick {
                        // Mirrors the server row: the flag is set to true only when it was false.
                        if (isDebug) {
                            UIUtil.showToast("未读消息轮询间隔时长保持 $debugInterval s")
                        } else {
                            PreferencesStorageUtil.setPollingIntervalDebug(true)
                            UIUtil.showToast("未读消息轮询间隔时长已修改为 $debugInterval s，重启 App 以生效")
                        }
                        return@withOnClick true
                    }
            )
        dialog.show()
        return@MenuItem true
    }
}

/**
 * 调试选项
 */
object DeveloperOptions {
    /**
     * 显示主要的调试菜单
     */
    fun showDebugUtilsMenuDialog(context: Context) {
        // Stops before building anything when the context is invalid, so no sheet is shown.
        if (Utility.isContextInvalid(context)) return
        KKBottomMenuDialog.newBuilder(context)
            .addItem("选择服务器") {
                showNetworkEnvMenu(context)
            }
            .addItem("清理SharePreference数据>") {
                showClearSharePrefMenu(context)
            }
            .addItem("埋点相关>") {
                // The tracking sheet is built anew on each tap, so its sampling rows reread their
                // stored flags.
                KKBottomMenuDialog.newBuilder(context)
                    .addItem("埋点事件观测悬浮窗设置") {
                        showTrackViewerMenu(context)
                    }
                    .addMenuItem(createTrackProbabilityMenu())
                    .addMenuItem(createCustomSamplingRangeMenu(context))
                    .addItem("埋点小工具") {
                        showCheckTrackConfig(context)
                    }
                    .addItem("开启赫拉实时上报") {
                        // Writes a static field on TrackProxy rather than a stored preference.
                        TrackProxy.DEBUG_REAL_TRACK = true
                    }
                    .show()
            }
            .addItem("用户增长>") {
                showUserGrowthToolOption(context)
            }
            .addItem("多媒体业务>") {
                showVideoToolOption(context)
            }
            .addItem("其他>") {
                KKBottomMenuDialog.newBuilder(context)
                    .addMenuItem(getKuModelRecordMenuItem())
                    .addMenuItem(getPollingMessageIntervalMenuItem(context))
                    .show()
            }
            .addItem("调试工具>") {
                showDebugToolOption(context)
            }
            .addItem("二维码扫描") {
                // Launches with the context passed to the click lambda rather than the captured
                // context.
                QRScanActivity.launch(it.context)
            }
            .addItem("退出登录>") {
                AccountManager.logout(it.context)
                CookieSharePrefUtil.removeCookie()
            }
            .addItem("UserId = " + AccountManager.signUserInfo.id) {
            }
            .show()

    }

    private fun showDebugToolOption(context: Context) {
        // Snapshot of the stored flag; the row's check state and its tap action are both based on
        // it.
        val fpsMonitorEnabled = PreferencesStorageUtil.isFpsMonitorEnabled()
        val builder = KKBottomMenuDialog.newBuilder(context)
            .addItem("UI调试工具") {
                showUiCheckEntryMenu(context)
            }
            .addItem("网络调试页面") {
                AssistTool.startNetDebugAc(context)
            }
            .addItem("远程调试工具") {
                AssistTool.startRemoteTipsAc(context)
            }
            .addMenuItem(KKBottomMenuDialog.MenuItem("开关 FPS 监控器")
                .withCheck(true, false, fpsMonitorEnabled)
                .withOnClick {
                    // Starts or stops the monitor according to the snapshot, then stores the
                    // opposite value, which keeps the running monitor and the stored flag in step.
                    if (fpsMonitorEnabled) FPSMonitor.stop() else FPSMonitor.start()
                    PreferencesStorageUtil.setFpsMonitorEnabled(!fpsMonitorEnabled)
                    true
                })
            .addMenuItem(KKBottomMenuDialog.createTextItem("点击导出hprof  左侧为toast开关")
                .withGravity(KKBottomMenuDialog.MenuItem.MenuTextGravity.LEFT)
                .withCheck(true, true, KKLeakCanaryManager.isDumpEnabled()) {
                    KKLeakCanaryManager.setDumpEnabled(it)
                }
                .withOnClick {
                    dumpHprofFile(context)
                    true
                })

        builder.show()
    }

    private fun dumpHprofFile(context: Context?) {
        if (context == null) {
            return
        }
        val builder = KKDialog.Builder(context).setTitle("hprof导出")
            // With no watched keys, the dialog offers a direct export. Otherwise it first lists
            // each watched key as a TextView inside the custom layout. Both buttons call dumpHeap
            // after a toast warning of a brief freeze.
            if (KKLeakCanaryManager.getWatchedKeys().size == 0) {
                builder.setNegativeButton("直接导出hprof", object : KKDialog.OnClickListener {
                    override fun onClick(dialog: KKDialog, view: View) {
                        ToastManager.showToast("hprof 文件导出中 可能造成短暂手机卡顿")
                        KKLeakCanaryManager.dumpHeap()
                    }
                })
            }else{
                val itemView = View.inflate(context, R.layout.dialog_dump_leak, null)
                val container = itemView.findViewById<LinearLayout>(R.id.item_container)
                KKLeakCanaryManager.getWatchedKeys().forEach {
                    val textView = TextView(context)
                    textView.text = it
                    // If the layout has no item_container, the keys are simply not added.
                    container?.addView(textView)
                }
                builder.setCustomView(itemView)
                    .setNegativeButton("导出hprof", object : KKDialog.OnClickListener {
                        override fun onClick(dialog: KKDialog, view: View) {
                            ToastManager.showToast("hprof 文件导出中 可能造成短暂手机卡顿")
                            KKLeakCanaryManager.dumpHeap()
                        }
                    })
            }
            // Shown once, after whichever branch configured the builder.
            builder.show()
    }

    private fun showCheckTrackConfig(context: Context) {
        if (Utility.isContextInvalid(context)) return
        val builder = KKBottomMenuDialog.newBuilder(context)
            .addMenuItem(getToolSwitchMenuItem())
            .addItem("开启埋点小工具") {
                PreferencesStorageUtil.setTrackMonitorSwitch(true)
                ToastManager.showToastWithDuration("已开启埋点小工具", 0)
            }
            .addItem("关闭埋点小工具") {
                PreferencesStorageUtil.setTrackMonitorSwitch(false)
                ToastManager.showToastWithDuration("已关闭埋点小工具", 0)
            }.addItem("埋点统计结果") {
                // Opens the screen that shows the collected tracking results.
                TrackVerifyResultActivity.startActivity(context)
            }
        builder.show()
    }

    private fun showUserGrowthToolOption(context: Context) {
        // Groups the mini-program environment and share-hint sheets, each built when its row is
        // tapped.
        val builder = KKBottomMenuDialog.newBuilder(context)
            .addItem("小程序环境配置") {
                showMiniOptMenu(context)
            }
            .addItem("分享相关提示") {
                showShareOptMenu(context)
            }
        builder.show()

    }

    private fun showVideoToolOption(context: Context) {
        // Groups the player, player core, video danmaku and prefetch sheets, each built when its
        // row is tapped.
        val builder = KKBottomMenuDialog.newBuilder(context)
            .addItem("播放器debug模式") {
                showVideoPlayerMenu(context)
            }
            .addItem("播放器内核") {
                showVideoPlayerCoreMenu(context)
            }
            .addItem("视频弹幕debug模式") {
                showVideoDanamkuPlayerMenu(context)
            }
            .addItem("视频预加载") {
                showVideoPrefetchPlayerMenu(context)
            }

        builder.show()

    }

    /**
     * 分享相关设置
     */
    private fun showShareOptMenu(context: Context?) {
        if (Utility.isContextInvalid(context)) return
        // Each label shows a confirmation when the switch is already in that state and the bare
        // action otherwise: with the switch on, the rows read "分享提示已打开" and "关闭".
        val isSwitchOn = PreferencesStorageUtil.isShareHintSwitchOn()
        val line1 = if (isSwitchOn) "分享提示已打开" else "打开"
        val line2 = if (!isSwitchOn) "分享提示已关闭" else "关闭"
        val builder = KKBottomMenuDialog.newBuilder(context)
            .addMenuItem(
                KKBottomMenuDialog.createTextItem(line1)
                    .withGravity(KKBottomMenuDialog.MenuItem.MenuTextGravity.CENTER)
                    .withOnClick {
                        // Both rows write unconditionally, so picking the current state rewrites
                        // the same value.
                        PreferencesStorageUtil.setShareHintSwitch(true)
                        ToastManager.showToastWithDuration("分享提示已打开", 0)
                        true
                    }
            )
            .addMenuItem(
                KKBottomMenuDialog.createTextItem(line2)
                    .withGravity(KKBottomMenuDialog.MenuItem.MenuTextGravity.CENTER)
                    .withOnClick {
                        PreferencesStorageUtil.setShareHintSwitch(false)
                        ToastManager.showToastWithDuration("分享提示已关闭", 0)
                        true
                    }
            )
        builder.show()
    }

    private fun showVideoPlayerMenu(context: Context) {
        val builder = KKBottomMenuDialog.newBuilder(context)
            .addMenuItem(
                KKBottomMenuDialog.createTextItemFromRes(R.string.debug_video_player_open)
                    .withGravity(KKBottomMenuDialog.MenuItem.MenuTextGravity.LEFT).withOnClick {
                        true
                    }
            )
            .addMenuItem(
                KKBottomMenuDialog.createTextItemFromRes(R.string.debug_video_player_close)
                    .withGravity(KKBottomMenuDialog.MenuItem.MenuTextGravity.LEFT).withOnClick {
                        true
                    }
            )
        builder.show()
    }

    private fun showVideoPlayerCoreMenu(context: Context) {
        val builder = KKBottomMenuDialog.newBuilder(context)
            .addMenuItem(
                KKBottomMenuDialog.createTextItemFromRes(R.string.debug_video_use_exo_player)
                    .withGravity(KKBottomMenuDialog.MenuItem.MenuTextGravity.LEFT).withOnClick {
                        true
                    }
            )
            .addMenuItem(
                KKBottomMenuDialog.createTextItemFromRes(R.string.debug_video_use_ali_player)
                    .withGravity(KKBottomMenuDialog.MenuItem.MenuTextGravity.LEFT).withOnClick {
                        true
                    }
            )
            .addMenuItem(
                KKBottomMenuDialog.createTextItemFromRes(R.string.debug_video_use_ali_vod_player)
                    .withGravity(KKBottomMenuDialog.MenuItem.MenuTextGravity.LEFT).withOnClick {
                        true
                    }
            )
        builder.show()
    }

    private fun showVideoDanamkuPlayerMenu(context: Context) {
        val builder = KKBottomMenuDialog.newBuilder(context)
            .addMenuItem(
                KKBottomMenuDialog.createTextItemFromRes(R.string.debug_video_player_open)
                    .withGravity(KKBottomMenuDialog.MenuItem.MenuTextGravity.LEFT).withOnClick {
                        true
                    }
            )
            .addMenuItem(
                KKBottomMenuDialog.createTextItemFromRes(R.string.debug_video_player_close)
                    .withGravity(KKBottomMenuDialog.MenuItem.MenuTextGravity.LEFT).withOnClick {
                        true
                    }
            )
        builder.show()
    }

    private fun showVideoPrefetchPlayerMenu(context: Context) {
        val builder = KKBottomMenuDialog.newBuilder(context)
            .addMenuItem(
                KKBottomMenuDialog.createTextItemFromRes(R.string.debug_video_player_prefetch_open)
                    .withGravity(KKBottomMenuDialog.MenuItem.MenuTextGravity.LEFT).withOnClick {
                        true
                    }
            )
            .addMenuItem(
                KKBottomMenuDialog.createTextItemFromRes(R.string.debug_video_player_prefetch_close)
                    .withGravity(KKBottomMenuDialog.MenuItem.MenuTextGravity.LEFT).withOnClick {
                        true
                    }
            )
        builder.show()
    }

    /**
     * 小程序环境配置
     */
    private fun showMiniOptMenu(context: Context) {
        if (Utility.isContextInvalid(context)) return
        // Marks the active environment: when the test switch is on, only the second row gets the
        // in-use suffix.
        val isMiniTest = PreferencesStorageUtil.isMiniTestSwitchOn()
        val line1 = "正式版" + if (isMiniTest) "" else " 目前使用中"
        val line2 = "测试版" + if (isMiniTest) " 目前使用中" else ""
        val builder = KKBottomMenuDialog.newBuilder(context)
            .addMenuItem(
                KKBottomMenuDialog.createTextItem(line1)
                    .withGravity(KKBottomMenuDialog.MenuItem.MenuTextGravity.CENTER)
                    .withOnClick {
                        // The production row clears the test switch and the test row sets it,
                        // whichever is current.
                        PreferencesStorageUtil.setMiniTestSwitch(false)
                        ToastManager.showToastWithDuration("已设置为正式版小程序", 0)
                        true
                    }
            )
            .addMenuItem(
                KKBottomMenuDialog.createTextItem(line2)
                    .withGravity(KKBottomMenuDialog.MenuItem.MenuTextGravity.CENTER)
                    .withOnClick {
                        PreferencesStorageUtil.setMiniTestSwitch(true)
                        ToastManager.showToastWithDuration("已设置为测试版小程序", 0)
                        true
                    }
            )
        builder.show()
    }

    private fun showNetworkEnvMenu(context: Context?) {
        if (Utility.isContextInvalid(context)) return
        // The context must be an Activity; any other Context type makes this cast throw
        // ClassCastException.
        NetWorkEnvHelper.showNetSwitcherDialog(context as Activity)
    }

    /**
     * 清理SharePreference数据
     */
    private fun showClearSharePrefMenu(context: Context) {
        if (Utility.isContextInvalid(context)) return
        // Each row clears a different set of stores. Comment and wallet data are cleared by
        // several rows, and MMKV data only by its own row.
        KKBottomMenuDialog.newBuilder(context)
            .addItem("账号相关数据") {
                // The account row clears user data plus the comment and wallet stores, and leaves
                // config and general preferences intact.
                AccountManager.clearUserData()
                CommentSpUtil.clear()
                WalletSpUtils.clear()
                UIUtil.showToast("账号相关数据已清除")
            }
            .addItem("云控数据") {
                // Clears only the config store.
                ConfigSharePrefUtil.clearConfig(context)
                UIUtil.showToast("云控数据已清除")
            }
            .addItem("其他数据") {
                // Clears the general preference stores, including DefaultSharePrefUtil where the
                // network environment key is kept, plus the comment and wallet stores, but not
                // account or config data.
                PreferencesStorageUtil.clearAll(context)
                DefaultSharePrefUtil.clear(context)
                SharePrefUtil1.clearAll(context)
                CommentSpUtil.clear()
                WalletSpUtils.clear()
                UIUtil.showToast("其他数据已清除")
            }
            .addItem("其他数据（不改变网络环境）") {
                // The network environment is read before the clears and written back after them,
                // so the selected server survives; reading it after clearing would lose it.
                val netWorkEnv = DefaultSharePrefUtil.getInt("key_network_env")
                PreferencesStorageUtil.clearAll(context)
                DefaultSharePrefUtil.clear(context)
                SharePrefUtil1.clearAll(context)
                CommentSpUtil.clear()
                WalletSpUtils.clear()
                DefaultSharePrefUtil.putIntCommit("key_network_env", netWorkEnv)
                UIUtil.showToast("其他数据已清除")
            }
            .addItem("所有数据") {
                // Covers the account, config and other rows together, but does not touch the MMKV
                // store.
                AccountManager.clearUserData()
                ConfigSharePrefUtil.clearConfig(context)
                DefaultSharePrefUtil.clear(context)
                PreferencesStorageUtil.clearAll(context)
                SharePrefUtil1.clearAll(context)
                CommentSpUtil.clear()
                WalletSpUtils.clear()
                UIUtil.showToast("所有 SharePreference 数据已清除")
            }.addItem("清除MMKV数据") {
                // Clears the default MMKV operation only, and shows no toast.
                KvManager.getDefaultOperation().clear()
            }
            .show()
    }

    /**
     * UI调试工具页面
     */
    private fun showUiCheckEntryMenu(context: Context?) {
        if (Utility.isContextInvalid(context)) return
        KKBottomMenuDialog.newBuilder(context)
            .addItem("打开") {
                // Open and close call separate AssistTool entry points, and neither reads the
                // current state first.
                AssistTool.startUiToolEntry()
            }
            .addItem("关闭") {
                AssistTool.closeUiCheckEntry()
            }
            .show()
    }

    /**
     * 埋点查看
     */
    private fun showTrackViewerMenu(context: Context?) {
        if (Utility.isContextInvalid(context)) return
        KKBottomMenuDialog.newBuilder(context)
            .addItem("打开") {
                // The guard avoids adding a second float button when the window is already
                // enabled; the button is attached with the application instance rather than the
                // dialog's context.
                if (!TrackViewerFloatWindowManager.canShowWindow) {
                    TrackViewerFloatWindowManager.canShowWindow = true
                    TrackViewerUtils.showFloatButton(KKMHApp.getInstance())
                }
            }
            .addItem("关闭") {
                // The flag is cleared and all views removed only when the window was enabled.
                if (TrackViewerFloatWindowManager.canShowWindow) {
                    TrackViewerFloatWindowManager.canShowWindow = false
                    TrackViewerFloatWindowManager.removeAllView()
                }
            }
            .show()
    }

    /**
     * 赫拉事件采样概率
     */
    private fun createTrackProbabilityMenu(): KKBottomMenuDialog.MenuItem {
        // Sampling counts as on when the key has never been written.
        val defaultValue = true
        val isSamplingEnable =
            PreferenceStorageUtil.getBooleanValue("key_track_sampling_enable", defaultValue)
        return KKBottomMenuDialog.MenuItem(
            "目前上报事件采样开关："
                    + if (isSamplingEnable) "开" else "关"
        )
        {
            // Writes the inverse of the value read when the row was built.
            val newValue = !isSamplingEnable
            PreferenceStorageUtil.setValue("key_track_sampling_enable", newValue)
            UIUtil.showToast("事件采样开关改为 " + if (newValue) "开" else "关")
            true
        }
    }

    private fun createCustomSamplingRangeMenu(context: Context): KKBottomMenuDialog.MenuItem {
        val defaultValue = false
        // The custom range counts as off when the key has never been written, and it is stored
        // under a key separate from the sampling switch.
        val isEnable = PreferenceStorageUtil.getBooleanValue("key_track_sampling_enable2",defaultValue)
        return  KKBottomMenuDialog.MenuItem(
            "是否自定义赫拉事件采样区间："
                    + if (isEnable) "开" else "关"
        )
        {
            val newValue = !isEnable
            PreferenceStorageUtil.setValue("key_track_sampling_enable2", newValue)
            UIUtil.showToast("自定义赫拉事件采样区间开关 " + if (newValue) "开" else "关")

            // Only switching on goes on to showProbabilityDialog; switching off just stores the
            // flag.
            if (newValue){
                showProbabilityDialog(context)
            }
            true
        }
    }

    private fun showProbabilityDialog(context: Context){
    }


}
