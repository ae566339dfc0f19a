package com.cyvetec.app

import android.content.Context
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.net.ComicInterface
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import java.util.concurrent.TimeUnit

/**
 * Uploads the device's app information (user, device id and the installed packages) at most once
 * a day for a logged-in user.
 */
class AppInfoManager private constructor() {

    fun uploadIfDue(context: Context) {
        val account = ARouter.getInstance().navigation(IKKAccountDataProvider::class.java) ?: return
        if (!account.isLoggedIn()) {
            return
        }
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val now = System.currentTimeMillis()
        if (now - prefs.getLong(KEY_LAST_UPLOAD, 0L) < INTERVAL_MILLIS) {
            return
        }
        ThreadPoolUtils.execute {
            val packages = context.packageManager.getInstalledPackages(0).map { it.packageName }
            val response = ComicInterface.getInstance().uploadAppinfo(
                account.getUserId().toString(), account.getNickName(), Client.getImei() ?: "",
                GsonUtil.toJson(packages), ""
            ).execute<Any>()
            if (response.isSuccess) {
                prefs.edit().putLong(KEY_LAST_UPLOAD, now).apply()
            } else {
                LogUtils.e(TAG, response.exception, "app info upload failed")
            }
        }
    }

    companion object {
        private const val TAG = "AppInfoManager"
        private const val PREFS = "app_info_upload"
        private const val KEY_LAST_UPLOAD = "last_upload"
        private val INTERVAL_MILLIS = TimeUnit.DAYS.toMillis(1)

        private val sharedInstance by lazy { AppInfoManager() }

        fun getInstance(): AppInfoManager = sharedInstance
    }
}
