/*
 * Wraps PackageManager lookups obtained through Global so that callers mostly get null, an empty
 * string, an empty list, 0 or false instead of exceptions for missing packages or failed calls.
 * Many helpers go through getPackageInfo(packageName, flag), which logs and returns null when the
 * lookup throws; the installed check, version, install times and signature hash build on it. The
 * intent helpers resolve activities via queryIntentActivities, and getLaunchIntentForPackage falls
 * back to an input method's settings activity when a package has no launcher intent. The archive
 * helpers read an APK file from a path.
 */
package com.cyvetec.library.base.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.cyvetec.library.base.Global;

import java.util.ArrayList;
import java.util.List;

public class PackageUtils {

    /**
     * return true if the device is miui rom
     *
     * @return boolean
     */
    public static boolean isMiuiDevice() {
        // The manufacturer string is compared case-sensitively to a fixed value; failing that, the
        // device counts only if a fixed package is installed and carries FLAG_SYSTEM.
        if (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.equals("Xiaomi")) {
            return true;
        }
        PackageInfo info = getPackageInfo("com.miui.cloudservice");
        if (info == null) return false;
        return (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * get PackageInfo for packageName
     *
     * @param packageName 包名
     * @return PackageInfo
     */
    public static PackageInfo getPackageInfo(String packageName) {
        return getPackageInfo(packageName, 0);
    }

    /**
     * 获取包名以及Signtures信息，GET_SIGNATURES
     *
     * @param packageName packageName
     * @return PackageInfo
     */
    public static PackageInfo getPackageInfoWithSignatures(String packageName) {
        return getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
    }

    /**
     * 根据flag标志获取对应的包名信息。
     *
     * @param packageName 包名
     * @param flag        标志位
     * @return PackageInfo
     */
    public static PackageInfo getPackageInfo(String packageName, int flag) {
        try {
            // A package that is not installed makes getPackageInfo throw NameNotFoundException;
            // that and any other exception become null, so null means either not installed or
            // lookup failed.
            return Global.getPackageManager().getPackageInfo(packageName, flag);
        } catch (Exception e) {
            LogUtils.d("PackageUtils", "package not found: " + packageName);
        }
        return null;
    }

    /**
     *
     * @param intent intent
     * @param flag 标志位
     * @return List<ResolveInfo>
     */
    public static List<ResolveInfo> queryIntentActivities(Intent intent, int flag) {
        List<ResolveInfo> ret = null;
        try {
            ret = Global.getPackageManager().queryIntentActivities(intent, flag);
        } catch (Exception e) {
            LogUtils.d("PackageUtils", e.getMessage());
        }
        // Never returns null: a failure or a null result becomes a new empty list, which lets
        // resolveIntentActivity call isEmpty without a check.
        return ret == null ? new ArrayList<ResolveInfo>() : ret;
    }

    /**
     * resolve info for intent
     *
     * @param intent intent
     * @param flag 标志位
     * @return ResolveInfo
     */
    public static ResolveInfo resolveIntentActivity(Intent intent, int flag) {
        List<ResolveInfo> ret = queryIntentActivities(intent, flag);
        // Takes the first match in the order PackageManager returned it, with no preference
        // handling.
        return ret.isEmpty() ? null : ret.get(0);
    }

    /**
     * 获取package的启动intent
     *
     * @param packageName 包名
     * @return Intent
     */
    public static Intent getLaunchIntentForPackage(String packageName) {

        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        try {
            // The launcher intent is tried first; only when it is absent is the package searched
            // for among the installed input methods.
            Intent intent = Global.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                return intent;
            }

            InputMethodManager imManager = (InputMethodManager) Global.getSystemService(Context.INPUT_METHOD_SERVICE);
            List<InputMethodInfo> allInputMethods = imManager.getInputMethodList();
            if (allInputMethods == null) {
                return null;
            }

            // Only input methods that declare a settings activity and whose package equals
            // packageName are considered. The first whose ACTION_MAIN intent resolves to an
            // exported activity wins, so a keyboard with no launcher entry yields an intent aimed
            // at its settings screen.
            for (InputMethodInfo info : allInputMethods) {
                String service = info.getSettingsActivity();
                if (TextUtils.isEmpty(service)) {
                    continue;
                }
                if (TextUtils.equals(packageName, info.getPackageName())) {
                    Intent serviceLaunchIntent = new Intent(Intent.ACTION_MAIN);
                    serviceLaunchIntent.setClassName(info.getPackageName(), info.getSettingsActivity());
                    ResolveInfo resolveInfo = resolveIntentActivity(serviceLaunchIntent, 0);
                    // Requiring exported ensures the returned intent points to an activity that
                    // other apps are allowed to start.
                    if (resolveInfo != null && resolveInfo.activityInfo != null && resolveInfo.activityInfo.exported) {
                        return serviceLaunchIntent;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("PackageUtils", "Exception e: " + e);
        }

        return null;
    }

    /**
     * 根据意图获取对应的组件名
     *
     * @param intent intent
     * @return ComponentName
     */
    public static ComponentName resolveComponent(Intent intent) {
        try {
            // Null results both when no activity matches and when the call throws.
            return intent.resolveActivity(Global.getPackageManager());
        } catch (Exception e) {
            LogUtils.d("PackageUtils", e.getMessage());
        }
        return null;
    }

    /**
     * 根据路径获取对应的包名信息
     *
     * @param apkPath apkPath
     * @return PackageInfo
     */
    public static PackageInfo getArchivePackageInfo(String apkPath) {

        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }

        try {
            // Reads the APK at the path without installing it; a missing or unparsable file yields
            // null.
            return Global.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        } catch (Exception e) {
            LogUtils.d("PackageUtils", e.getMessage());
        }
        return null;
    }

    /**
     * 获取apk包名
     *
     * @param apkPath apk path
     * @return apk包名
     */
    public static String getArchivePackageName(String apkPath) {
        PackageInfo pkgInfo = getArchivePackageInfo(apkPath);
        // Returns an empty string, not null, when the archive cannot be read.
        return pkgInfo == null ? "" : pkgInfo.packageName;
    }

    /**
     * 获取所有安装在系统上的非系统APP
     *
     * @return List<PackageInfo>
     */
    public static List<PackageInfo> getInstalledNonSystemPackages() {

        List<PackageInfo> out = new ArrayList<>();
        try {
            // GET_UNINSTALLED_PACKAGES also lists packages removed with their data kept. Entries
            // with FLAG_SYSTEM set are filtered out, and those with null applicationInfo are
            // skipped.
            List<PackageInfo> apps = Global.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            if (apps == null) {
                return out;
            }
            for (PackageInfo info : apps) {
                if (info.applicationInfo != null
                        && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    out.add(info);
                }
            }
        } catch (Exception e) {
            LogUtils.d("PackageUtils", e.getMessage());
        }
        return out;
    }

    /**
     * 判断某个包名是否安装到系统上
     *
     * @param packageName 包名
     * @return boolean
     */
    public static boolean isPackageInstalled(String packageName) {
        return getPackageInfo(packageName) != null;
    }

    /**
     * 根据包名的获取VersionCode
     *
     * @param packageName 包名
     * @return versionCode
     */
    public static long getVersionCode(String packageName) {
        PackageInfo packageInfo = getPackageInfo(packageName);
        // The int versionCode is widened to long, and 0 stands for a missing package.
        return packageInfo == null ? 0 : packageInfo.versionCode;
    }

    /**
     * only check if apk broken
     *
     * @param path apk file path
     * @return boolean
     */
    public static Boolean isApkFile(String path) {
        // A path counts as an APK only when it parses and yields a non-empty package name; both an
        // empty path and a parse failure give false.
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        String pkgName = "";
        try {
            PackageInfo localPackageInfo = Global.getApplication().getPackageManager().
                    getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            // The name is read from applicationInfo, and any exception here is logged with the
            // path then reported as not an APK.
            if (localPackageInfo != null)
                pkgName = localPackageInfo.applicationInfo.packageName;
        } catch (Exception e) {
            LogUtils.d("PackageUtils", e.getMessage());
        }

        return !TextUtils.isEmpty(pkgName);
    }

    /**
     * resolve info的label
     *
     * @param ri ri
     * @return app's label
     */
    public static String getAppLabel(ResolveInfo ri) {
        if (ri == null) {
            return "";
        }

        ActivityInfo activityInfo = ri.activityInfo;
        String appLabel = null;
        try {
            // A null activityInfo throws here and is caught, so the label becomes an empty string.
            appLabel = activityInfo.loadLabel(Global.getPackageManager()).toString();
        } catch (Exception e) {
            LogUtils.d("PackageUtils", e.getMessage());
        }
        return (appLabel == null) ? "" : appLabel;
    }

    /**
     * 判断是否支持某个特性
     *
     * @param feature feature descriptor of the feature to check
     * @return boolean
     */
    public static boolean hasSystemFeature(String feature) {
        // Exceptions from the feature lookup are not caught here, unlike most helpers in this
        // class.
        return Global.getPackageManager().hasSystemFeature(feature);
    }

    /**
     * 获取包名的签名信息，并hash
     *
     * @param packageName 包名
     * @return 获取签名信息，并hash
     */
    public static String getSignatureMd5(String packageName) {
        // Only the first signature is hashed, using its toCharsString text; an unknown package or
        // no signatures gives an empty string.
        PackageInfo packageInfo = getPackageInfoWithSignatures(packageName);
        if (packageInfo == null ||
                packageInfo.signatures == null || packageInfo.signatures.length == 0) {
            return "";
        }
        String sign = EncryptUtils.md5String(packageInfo.signatures[0].toCharsString());
        return sign == null ? "" : sign;
    }

    public static long getLastUpdateTime(String packageName) {
        PackageInfo packageInfo = getPackageInfo(packageName);
        // The install and update times are the millisecond values from PackageInfo, and 0 stands
        // for a package that could not be found.
        return packageInfo != null ? packageInfo.lastUpdateTime : 0;
    }
    public static long getFirstInstallTime(String packageName) {
        PackageInfo packageInfo = getPackageInfo(packageName);
        return packageInfo != null ? packageInfo.firstInstallTime : 0;
    }
    public static String getApkVersion(String packageName) {
        PackageInfo packageInfo = getPackageInfo(packageName);
        // versionName can itself be null for an installed package, so the empty string marks only
        // a package that could not be found.
        return packageInfo != null ? packageInfo.versionName : "";
    }

    /**
     * 获取组件对应的ActivityInfo。
     *
     * @param com 组件名
     * @return ActivityInfo
     */
    public static ActivityInfo getActivityInfo(ComponentName com) {
        try {
            // Flag 0 requests no extra metadata; a missing component gives null after the stack
            // trace is printed.
            return Global.getPackageManager().getActivityInfo(com, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
