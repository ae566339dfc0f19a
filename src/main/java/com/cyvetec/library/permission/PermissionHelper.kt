package com.cyvetec.library.permission

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.cyvetec.library.permission.andPermission.AndPermissionOpenAPI
import com.cyvetec.library.permission.checker.MPermissionChecker
import com.cyvetec.library.permission.option.IPermissionOption
import com.cyvetec.library.permission.option.PermissionOption

import java.io.File

/**
 * 权限助手
 *
 * 用于进行权限请求与结果回调
 */
object PermissionHelper {

    /**
     * create permission option by context
     *
     * @param context of requester
     * @return IPermissionOption instance
     */
    fun with(context: Context): IPermissionOption {
        return PermissionOption(context)
    }

    /**
     * create permission option by fragment
     *
     * @param fragment of requester
     * @return IPermissionOption instance
     */
    fun with(fragment: Fragment): IPermissionOption {
        return PermissionOption(fragment)
    }

    /**
     * 只要有一个权限为拒绝并且勾选不再提示，就返回true
     *
     * @param fragment           Fragment
     * @param deniedPermissions 权限
     * @return true, 有至少一个权限拒绝并且勾选不再提示，否则false
     */
    fun hasAlwaysDeniedPermission(fragment: Fragment, vararg deniedPermissions: String): Boolean {
        return AndPermissionOpenAPI.hasAlwaysDeniedPermission(fragment, *deniedPermissions)
    }

    /**
     * 只要有一个权限为拒绝并且勾选不再提示，就返回true
     *
     * @param fragment           Fragment
     * @param deniedPermissions 权限
     * @return true, 有至少一个权限拒绝并且勾选不再提示，否则false
     */
    fun hasAlwaysDeniedPermission(fragment: android.app.Fragment, vararg deniedPermissions: String): Boolean {
        return AndPermissionOpenAPI.hasAlwaysDeniedPermission(fragment, *deniedPermissions)
    }

    /**
     * 只要有一个权限为拒绝并且勾选不再提示，就返回true
     *
     * @param context           Context
     * @param deniedPermissions 权限
     * @return true, 有至少一个权限拒绝并且勾选不再提示，否则false
     */
    fun hasAlwaysDeniedPermission(context: Context, vararg deniedPermissions: String): Boolean {
        return AndPermissionOpenAPI.hasAlwaysDeniedPermission(context, *deniedPermissions)
    }

    /**
     * 是否有权限
     *
     * @param context    Context
     * @param permission 权限
     * @return true，有，否则false
     */
    fun checkPermission(context: Context?, permission: String): Boolean {
        // A null context is reported as granted, so callers without a context are never blocked.
        if (context == null) {
            return true
        }
        var isDenied = false
        // The runtime check only runs on API 23 and up; below that it falls through to the second
        // check alone.
        if (Build.VERSION.SDK_INT >= 23) {
            isDenied = !MPermissionChecker.hasPermission(context, permission)
        }
        // Returning early on a runtime denial skips the second check, so both checks must pass for
        // a true result.
        if (isDenied) {
            return false
        }
        // 这里加双重验证。如果两个检测都通过，才返回true。
        return AndPermissionOpenAPI.doubleCheck(context, permission)
    }

    /**
     * 是否有权限
     *
     * @param context    Context
     * @param permission 权限
     * @return true，有，否则false
     */
    fun simpleCheckPermission(context: Context, permission: String): Boolean {
        // Only asks the system grant state, without the second check that checkPermission adds.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 打开权限设置页面
     *
     * @param fragment requester fragment
     */
    fun openPermissionSetting(fragment: Fragment) {
        // Same chain as the other openPermissionSetting overloads, entered from a support
        // Fragment.
        AndPermissionOpenAPI.with(fragment).runtime().setting().openSetting(0)
    }

    /**
     * 打开权限设置页面
     *
     * @param fragment requester fragment
     */
    fun openPermissionSetting(fragment: android.app.Fragment) {
        AndPermissionOpenAPI.with(fragment).runtime().setting().openSetting(0)
    }

    /**
     * 打开应用权限设置页面
     *
     * @param context requester context
     */
    fun openPermissionSetting(context: Context) {
        AndPermissionOpenAPI.with(context).runtime().setting().openSetting(0)
    }

    /**
     * 是否有消息通知权限
     */
    fun canNotify(context:Context) :Boolean {
        return  AndPermissionOpenAPI.canNotify(context)
    }

    /**
     * 根据文件获取文件Uri
     *
     * @param context Context
     * @param file    文件
     * @return 返回文件Uri
     */
    fun getFileUri(context: Context?, file: File): Uri {
        return AndPermissionOpenAPI.getFileUri(context, file)
    }
}
