/*
 * Static helpers over AndPermission. They build an Option from a Context or either Fragment type,
 * check whether a permission was permanently refused, run two permission checkers and a combined
 * check, query whether notifications are enabled and build a shareable file Uri. Context-based
 * calls go through getContextSource, which walks wrapper contexts to find an Activity so the
 * library can use an Activity-backed source. The checkers are created lazily and shared by all
 * callers.
 */
package com.cyvetec.library.permission.andPermission

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.os.Build
import androidx.fragment.app.Fragment
import com.belmedex.permission.AndPermission
import com.belmedex.permission.FileProvider
import com.belmedex.permission.checker.StandardChecker
import com.belmedex.permission.checker.StrictChecker
import com.belmedex.permission.option.Option
import com.belmedex.permission.source.ActivitySource
import com.belmedex.permission.source.ContextSource
import com.belmedex.permission.source.FragmentSource
import com.belmedex.permission.source.Source
import com.belmedex.permission.source.SupportFragmentSource
import com.cyvetec.library.base.utils.FileUtils
import java.io.File

/**
 * AndPermission 的一些开放域API
 */

object AndPermissionOpenAPI {

    fun with(context: Context): Option {
        return AndPermission.with(context)
    }

    fun with(fragment: Fragment): Option {
        return AndPermission.with(fragment)
    }

    fun with(fragment: android.app.Fragment): Option {
        return AndPermission.with(fragment)
    }

    /**
     * Resolves the Context to the most specific Source before checking, so a wrapped Activity is
     * treated as an Activity.
     */
    fun hasAlwaysDeniedPermission(context: Context, vararg deniedPermissions: String): Boolean {
        val source = getContextSource(context)
        return hasAlwaysDeniedPermission(source, *deniedPermissions)
    }

    fun hasAlwaysDeniedPermission(fragment: Fragment, vararg deniedPermissions: String): Boolean {
        val source = SupportFragmentSource(fragment)
        return hasAlwaysDeniedPermission(source, *deniedPermissions)
    }

    fun hasAlwaysDeniedPermission(fragment: android.app.Fragment, vararg deniedPermissions: String): Boolean {
        val source = FragmentSource(fragment)
        return hasAlwaysDeniedPermission(source, *deniedPermissions)
    }

    /**
     * 严格检测权限
     */
    fun strictCheck(context: Context?, permission: String): Boolean {
        return strictChecker.hasPermission(context, permission)
    }

    /**
     * 标准检测权限
     */
    fun standardCheck(context: Context?, permission: String): Boolean {
        return standardChecker.hasPermission(context, permission)
    }

    /**
     * 双重检测权限
     */
    fun doubleCheck(context: Context?, permission: String): Boolean {
        // The strict check runs first and && short-circuits, so the standard check only runs when
        // the strict one passes.
        return strictCheck(context, permission) && standardCheck(context, permission)
    }

    fun canNotify(context: Context): Boolean {
        return getContextSource(context).areNotificationsEnabled()
    }

    fun getFileUri(context: Context?, file: File): Uri {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context!!, context.packageName + ".file.path.share", file)
        } else {
            FileUtils.chmod(file.absolutePath, "644")
        }

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context!!, context.packageName + ".file.path.share", file)
        } else {
            Uri.fromFile(file)
        }
    }

    /**
     * Created on first use and then reused by every standardCheck and doubleCheck call.
     */
    private val standardChecker: StandardChecker by lazy {
        StandardChecker()
    }

    private val strictChecker: StrictChecker by lazy {
        StrictChecker()
    }

    /**
     * Returns true at the first permission whose rationale flag is false, and false for an empty
     * list. For example, CAMERA with rationale true and RECORD_AUDIO with rationale false gives
     * true.
     */
    private fun hasAlwaysDeniedPermission(source: Source, vararg deniedPermissions: String): Boolean {
        for (deniedPermission in deniedPermissions) {
            if (!source.shouldShowRequestPermissionRationale(deniedPermission)) {
                return true
            }
        }
        return false
    }

    private fun hasAlwaysDeniedPermission(source: Source, deniedPermissions: List<String>): Boolean {
        for (deniedPermission in deniedPermissions) {
            if (!source.shouldShowRequestPermissionRationale(deniedPermission)) {
                return true
            }
        }
        return false
    }

    private fun getContextSource(
        context: Context
    ): Source {
        // Activity is itself a ContextWrapper, so this test must come before the wrapper branch,
        // or an Activity would be unwrapped to its base context.
        if (context is Activity) {
            return ActivitySource(context)
        } else if (context is ContextWrapper) {
            // Recurses through nested wrappers; a context that is neither an Activity nor a
            // wrapper ends in ContextSource.
            val baseContext = context.baseContext
            return getContextSource(baseContext)
        }
        return ContextSource(context)
    }

}
