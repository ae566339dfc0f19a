/*
 * Launches another installed app from its package name and reports the outcome as an OpenResult
 * with a success flag and a message.
 */
package com.cyvetec.library.downloader.util

import android.content.Context
import android.content.Intent
import com.cyvetec.library.base.utils.PackageUtils

class OpenApkUtil {
    companion object {
        /**
         * 根据包名（packageName）打开Apk（跳转到三方应用）
         */
        @JvmStatic
        fun openApkByPackageName(
            context: Context?,
            packageName: String?
        ): DLUtility.OpenResult {
            // A null launch intent is the only failure path, and its message then names the
            // requested package.
            val intent: Intent? = PackageUtils.getLaunchIntentForPackage(packageName)
            return if (null != intent) {
                context?.startActivity(intent)
                DLUtility.OpenResult(true, "打开成功")
            } else {
                DLUtility.OpenResult(
                    false,
                    "打开失败，没有获取到指定packageName: " + packageName + " 的Intent"
                )
            }
        }

    }
}
