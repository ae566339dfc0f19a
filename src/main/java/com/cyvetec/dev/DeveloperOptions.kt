package com.cyvetec.dev

import android.content.Context
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.tracker.util.PreferenceStorageUtil
import com.cyvetec.library.ui.halfscreen.KKBottomMenuDialog
import com.cyvetec.storage.kv.PreferencesStorageUtil

fun getKuModelRecordMenuItem(): KKBottomMenuDialog.MenuItem {
    return createKUModelHolderRecordConsoleMenuItem()
}

fun getPollingMessageIntervalMenuItem(context: Context): KKBottomMenuDialog.MenuItem {
    return createPollingMessageIntervalMenuItem(context)
}

fun getToolSwitchMenuItem(): KKBottomMenuDialog.MenuItem {
    return createToolSwitchMenuItem()
}

private fun createToolSwitchMenuItem(): KKBottomMenuDialog.MenuItem {
    // Only reports the current state; this item has no click action, so it cannot change the
    // switch.
    val switch = if (PreferencesStorageUtil.isTrackMonitorSwitchOn()) {
        "开"
    } else {
        "关"
    }
    val title = "目前埋点小工具开关：$switch"
    return KKBottomMenuDialog.MenuItem(title)
}

private fun createKUModelHolderRecordConsoleMenuItem(): KKBottomMenuDialog.MenuItem {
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
        // Toggles relative to the value read when the menu was built; the item must be rebuilt to
        // show the new state.
        val willSet = !recordConsoleEnable
        PreferenceStorageUtil.setValue("key_kumodel_holder_record_console_enable", willSet)
        // The toast asks for a restart because cards already created keep the old setting.
        UIUtil.showToast("社区卡片信息输出开关改为 ${if (willSet) {"开"} else {"关"}} \n建议重启 App 保证本次操作能覆盖所有社区卡片")
        return@MenuItem true
    }
}

private fun createPollingMessageIntervalMenuItem(context: Context): KKBottomMenuDialog.MenuItem {
    // The stored config is in milliseconds; dividing by 1000 shows whole seconds, so 90500 is
    // displayed as 90.
    val serverInterval = PreferencesStorageUtil.getPollingIntervalConfig() / 1000
    // Debug preset interval, in seconds
    val debugInterval = 120
    val isDebug = PreferencesStorageUtil.isPollingIntervalDebug()
    val serverTitle = "服务器下发时长:$serverInterval s${if (isDebug) {""} else {" 目前使用中"}}"
    val debugTitle = "Debug预设：$debugInterval s${if (isDebug) {" 目前使用中"} else {""}}"
    val title = "选择未读消息轮询间隔时长"

    return KKBottomMenuDialog.MenuItem(title) {
        val dialog = KKBottomMenuDialog.newBuilder(context)
            .addItem(
                KKBottomMenuDialog.createTextItem(serverTitle)
                    .withGravity(KKBottomMenuDialog.MenuItem.MenuTextGravity.LEFT)
                    .withCheck(true, false, !isDebug)
                    .withClickAction {
                        // isDebug is captured when the menu item is built, so both choices compare
                        // against that snapshot; the new mode only applies after a restart.
                        if (isDebug) {
                            PreferencesStorageUtil.setPollingIntervalDebug(false)
                            UIUtil.showToast("未读消息轮询间隔时长已修改为 $serverInterval s，重启 App 以生效")
                        } else {
                            UIUtil.showToast("未读消息轮询间隔时长保持 $serverInterval s")
                        }
                        return@withClickAction true
                    }

            )
            .addItem(
                KKBottomMenuDialog.createTextItem(debugTitle)
                    .withGravity(KKBottomMenuDialog.MenuItem.MenuTextGravity.LEFT)
                    .withCheck(true, false, isDebug)
                    .withClickAction {
                        if (isDebug) {
                            UIUtil.showToast("未读消息轮询间隔时长保持 $debugInterval s")
                        } else {
                            PreferencesStorageUtil.setPollingIntervalDebug(true)
                            UIUtil.showToast("未读消息轮询间隔时长已修改为 $debugInterval s，重启 App 以生效")
                        }
                        return@withClickAction true
                    }
            )
        dialog.show()
        return@MenuItem true
    }
}
