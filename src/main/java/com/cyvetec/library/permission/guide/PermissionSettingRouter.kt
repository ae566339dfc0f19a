/*
 * Routes permission-guide requests. If the permission is already granted, its callback fires at
 * once. Otherwise the callback is parked and the user is sent to a settings screen, optionally
 * after a confirm dialog. Callbacks are kept per permission string in pendingWaiters, and each
 * waiter holds a set of tag-keyed listeners. Because the router registers as an app-visibility
 * listener when the object initialises, it re-checks every parked permission whenever the app
 * returns to the foreground and fires the listeners of those now granted. The custom
 * push-notification key opens notification settings. Any other permission opens a screen chosen by
 * Build.MANUFACTURER, with the app-details page as the usual fallback.
 */
package com.cyvetec.library.permission.guide

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.base.utils.CallbackUtil
import com.cyvetec.library.base.utils.IOUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.permission.PermissionHelper
import com.cyvetec.library.ui.KKDialog
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.LinkedHashMap

internal object PermissionSettingRouter : ActivityRecordMgr.AppVisibleChangeListener {

    /**
     * This runs on first access of the object, so foreground re-checks begin only once the router
     * has been used.
     */
    init {
        ActivityRecordMgr.getInstance().registerAppVisibleChangeListener(this)
    }

    /**
     * Read once at initialisation and used by the app-details and vendor-specific intents;
     * notification settings read the package name afresh.
     */
    private val packageName: String = Global.getPackageName()

    /**
     * Keyed by permission string in insertion order; an entry stays after its listeners fire, and
     * only its listener set is emptied.
     */
    private val pendingWaiters = LinkedHashMap<String, PermissionWaiter>()

    /**
     * Shares the object lock with route, so registering and firing listeners cannot interleave.
     */
    @Synchronized
    fun checkPendingRequests() {
        for (key in pendingWaiters.keys) {
            val permission = key
            // This uses the global context because it runs from the visibility callback, with no
            // request context at hand.
            if (isPermissionGranted(permission, Global.getContext())) {
                val permissionWaiter = pendingWaiters[key]
                permissionWaiter?.listeners?.let { listeners ->
                    for (listener in listeners) {
                        val granted = listener.granted
                        if (granted != null) {
                            // Callbacks run while the lock is held, on the thread that called this
                            // method.
                            granted.onPermissionGranted()
                        }
                    }
                    // Clearing means each registered callback fires at most once; a later request
                    // must register again to be notified.
                    listeners.clear()
                }
            }
        }
    }

    @Synchronized
    fun route(request: PermissionGuideRequest) {
        val permission = request.permission
        // A null or empty permission ends the request silently: no callback, no dialog and no
        // settings screen.
        if (permission.isNullOrEmpty()) {
            return
        }
        // If the permission is already granted, the callback fires immediately and nothing is
        // parked, so no dialog appears even when showDialog is true.
        if (isPermissionGranted(permission, request.context)) {
            request.granted?.onPermissionGranted()
            return
        }
        // There is one waiter per permission string, so repeated requests for the same permission
        // share its listener set.
        val waiter = pendingWaiters.getOrPut(permission) {
            PermissionWaiter(permission)
        }
        request.granted?.let {
            // Listeners are matched by tag, and two null tags also match. For example, two calls
            // with tag "a" leave one listener holding the later callback instead of two.
            val listener = waiter.listeners.firstOrNull {
                it.key == request.tag
            }
            if (listener == null) {
                // A new listener stores the callback wrapped by CallbackUtil.contextProxy with the
                // request context, keyed by the request tag.
                waiter.listeners.add(PermissionGrantedListener(CallbackUtil.contextProxy(it, request.context),
                        request.tag))
            } else {
                listener.granted = request.granted
                waiter.listeners.add(listener)
            }
        }
        // Null texts fall back to built-in defaults. Only the positive button opens settings, so
        // cancelling leaves the callback parked for the next foreground check.
        if (request.showDialog) {
            KKDialog.Builder(request.context).setTitle(request.title
                    ?: "是否申请对应权限").setMessage(request.message
                    ?: "点击确认跳转开启权限哦～").setNegativeButton(request.cancelText
                    ?: "取消").setPositiveButton(request.confirmText
                    ?: "确认") { _, _ ->
                openSettingFor(permission, request)
            }.show2()
        } else {
            openSettingFor(permission, request)
        }
    }

    /**
     * A null permission counts as not granted. The custom notification key is answered by
     * NotificationManagerCompat rather than PermissionHelper.
     */
    private fun isPermissionGranted(permission: String?, context: Context): Boolean {
        permission ?: return false
        if (permission == "cyvetec.permission.PUSH_NOTIFICATION") {
            return NotificationManagerCompat.from(context).areNotificationsEnabled()
        }
        return PermissionHelper.simpleCheckPermission(context, permission)
    }

    /**
     * Picks the destination: notification settings for the custom notification key, and the
     * manufacturer-specific screen for every other permission.
     */
    fun openSettingFor(permission: String?, request: PermissionGuideRequest) {
        when (permission) {
            "cyvetec.permission.PUSH_NOTIFICATION" -> {
                openNotificationSettings(request)
            }
            else -> {
                openManufacturerSettings()
            }
        }
    }

    /**
     * 开启通知设置
     */
    private fun openNotificationSettings(request: PermissionGuideRequest): Boolean {
        try {
            val localIntent = Intent()
            // NEW_TASK allows the launch from a context that is not an activity.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The intent depends on the SDK level. O and later pass the package through the
            // platform extra, LOLLIPOP up to O use the app_package and app_uid extras, and KITKAT
            // and below open the app-details screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                localIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                localIntent.putExtra("android.provider.extra.APP_PACKAGE", Global.getPackageName())
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                localIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                localIntent.putExtra("app_package", Global.getPackageName())
                localIntent.putExtra("app_uid", Global.getContext().applicationInfo.uid)
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                localIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                localIntent.addCategory(Intent.CATEGORY_DEFAULT)
                localIntent.data = Uri.parse("package:${Global.getPackageName()}")
            } else {
                localIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                localIntent.data = Uri.fromParts("package", Global.getPackageName(), null)
            }
            request.context.startActivity(localIntent)
        } catch (e: Exception) {
            LogUtils.errorFormat(TAG, "start notification activity error: ${e.message}")
        }
        // Returns true whether or not the launch succeeded; failures are only logged.
        return true
    }

    private fun openHuaweiManager() {
        try {
            // The package name becomes the intent action, while the explicit component set below
            // decides which activity opens.
            val intent = Intent(packageName)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val comp = ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity")
            intent.component = comp
            Global.getContext().startActivity(intent)
        } catch (e: Exception) {
            LogUtils.errorFormat("PermissionSettingRouter", "startActivity, goHuaWeiManager error : ${e.message}")
            // Any launch failure, such as the component not existing, falls back to the
            // app-details screen.
            openAppDetailsSettings()
        }
    }

    /**
     * Fallback target for the vendor branches; a failure here is only logged, so no further screen
     * is tried.
     */
    private fun openAppDetailsSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.data = Uri.fromParts("package", packageName, null)
        try {
            Global.getContext().startActivity(intent)
        } catch (e: Exception) {
            LogUtils.errorFormat("PermissionSettingRouter", "startActivity, goIntentSetting error : ${e.message}")
        }
    }

    private fun openManufacturerSettings() {
        // Matching is exact and case-sensitive against Build.MANUFACTURER, so only the spellings
        // listed here pick a vendor branch and anything else takes the default.
        when (Build.MANUFACTURER) {
            "HUAWEI" -> {
                openHuaweiManager()
            }
            "Meizu" -> {
                openMeizuSettings()
            }
            "Xiaomi" -> {
                openXiaomiSettings()
            }
            "Sony" -> {
                openSonySettings()
            }
            "OPPO" -> {
                openOppoSettings()
            }
            "vivo" -> {
                openVivoSettings()
            }
            "Coolpad" -> {
                openCoolpadSettings()
            }
            "LG" -> {
                openLgSettings()
            }
            "samsung" -> {
                openAppDetailsSettings()
            }
            else -> {
                openAppDetailsSettings()
            }
        }
    }

    private fun openLgSettings() {
        // Opens a named settings activity, and any exception, including a missing activity, falls
        // back to app details.
        try {
            val intent = Intent(packageName)
            val comp = ComponentName("com.android.settings", "com.android.settings.Settings\$AccessLockSummaryActivity")
            intent.component = comp
            Global.getContext().startActivity(intent)
        } catch (e: Exception) {
            openAppDetailsSettings()
        }
    }

    @SuppressLint("PrivateApi")
    private fun openSonySettings() {
        // Same explicit-component pattern as the other vendor launches, with app details as the
        // fallback on any exception.
        try {
            val intent = Intent(packageName)
            val comp = ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity")
            intent.component = comp
            Global.getContext().startActivity(intent)
        } catch (e: Exception) {
            openAppDetailsSettings()
        }
    }

    /***
     * 小米
     * - MIUI V6 & MIUI V7 适配方案
     * - MIUI V8           适配方案
     * - MIUI V9           适配方案
     */
    private fun openXiaomiSettings() {
        try {
            val rom = readMiuiVersion()
            val intent = Intent()
            // The version string selects one of two editor activities, and a null or unlisted
            // version goes straight to app details.
            when (rom) {
                "V6", "V7" -> {
                    intent.action = "miui.intent.action.APP_PERM_EDITOR"
                    intent.setClassName("com.miui.securitycenter",
                            "com.miui.permcenter.permissions.AppPermissionsEditorActivity")
                    intent.putExtra("extra_pkgname", packageName)
                    Global.getContext().startActivity(intent)
                }
                "V8", "V9" -> {
                    intent.action = "miui.intent.action.APP_PERM_EDITOR"
                    intent.setClassName("com.miui.securitycenter",
                            "com.miui.permcenter.permissions.PermissionsEditorActivity")
                    intent.putExtra("extra_pkgname", packageName)
                    Global.getContext().startActivity(intent)
                }
                else -> {
                    openAppDetailsSettings()
                }
            }
        } catch (e: Exception) {
            openAppDetailsSettings()
        }
    }

    private fun openMeizuSettings() {
        try {
            // Only ActivityNotFoundException triggers the fallback; any other exception from
            // startActivity propagates to the caller.
            val intent = Intent("com.meizu.safe.security.SHOW_APPSEC")
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.putExtra("packageName", packageName)
            Global.getContext().startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            openAppDetailsSettings()
        }
    }

    private fun openCoolpadSettings() {
        // Launches the named package's launcher activity rather than a specific permission screen.
        launchPackage("com.yulong.android.security:remote")
    }

    private fun openOppoSettings() {
        launchPackage("com.coloros.safecenter")
    }

    private fun openVivoSettings() {
        launchPackage("com.bairenkeji.icaller")
    }

    private fun launchPackage(packageName: String) {
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = Global.getPackageManager().getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            // The package isn't installed
        }

        // Package isn't installed
        if (packageInfo == null) {
            // If the package lookup fails, the method returns without opening any screen.
            return
        }

        val resolveIntent = Intent(Intent.ACTION_MAIN, null)
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        resolveIntent.setPackage(packageInfo.packageName)

        val resolveInfoList = Global.getPackageManager().queryIntentActivities(resolveIntent, 0)

        // Only the first launcher activity found for the package is used.
        if (resolveInfoList.iterator().hasNext()) {
            val resolveInfo = resolveInfoList.iterator().next()

            if (resolveInfo != null) {
                val pkgName = resolveInfo.activityInfo.packageName
                val className = resolveInfo.activityInfo.name

                val launchIntent = Intent(Intent.ACTION_MAIN)
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                launchIntent.component = ComponentName(pkgName, className)
                try {
                    Global.getContext().startActivity(launchIntent)
                } catch (e: Exception) {
                    openAppDetailsSettings()
                }
            }
        } else {
            // When the package has no launcher activity, this falls back to app details.
            openAppDetailsSettings()
        }
    }

    /**
     * Runs getprop for the version property and returns the first output line, or null after an
     * IOException; for example, an output of V8 makes openXiaomiSettings open
     * PermissionsEditorActivity.
     */
    private fun readMiuiVersion(): String? {
        var version: String? = null
        val clazz = "ro.miui.ui.version.name"
        var line: String? = null
        var bufferedReader: BufferedReader? = null
        try {
            val process = Runtime.getRuntime().exec("getprop $clazz")
            bufferedReader = BufferedReader(InputStreamReader(process.inputStream), 1024)
            line = bufferedReader.readLine()
            bufferedReader.close()
            LogUtils.info("MiuiVersion = $line")
            version = line
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Closing again here also covers the exception path, where the explicit close above
            // was skipped.
            IOUtils.closeQuietly(bufferedReader)
        }
        return version
    }

    private const val TAG = "PermissionSettingRouter"
    /**
     * Returning to the foreground is the cue that settings may have changed, so every parked
     * permission is re-checked.
     */
    override fun onInForeground() {
        checkPendingRequests()
    }

    override fun onInBackground() {
    }
}
