/*
 * Static helpers shared by the share and login code. They join strings, check whether an app
 * package is installed, decide whether a share channel can be offered, and map platform and
 * share-type numbers to display labels. isShareChannelAvailable first requires a share action
 * registered through ARouter, then adds an install check only for channels 1 to 5.
 */
package com.cyvetec.library.social.api;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.base.utils.TextUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方分享、登录通用辅助类<br>
 */
public final class SocialUtils {
    private static Map<Integer, String> platformNames;

    static {
        platformNames = new HashMap<>();
        platformNames.put(3, "QQ");
        platformNames.put(4, "QQ空间");
        platformNames.put(1, "微信");
        platformNames.put(2, "朋友圈");
        platformNames.put(5, "微博");
        platformNames.put(8, "世界");
    }

    /**
     * Concatenates with no separator through StringBuilder.append, so a null element becomes
     * "null"; no arguments, or a null array, give "".
     */
    public static String join(Object... strings) {
        if (strings == null || strings.length == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (Object string : strings) {
            builder.append(string);
        }

        return builder.toString();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // the catch turns that into false.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info != null;
        } catch (Throwable t) {
            // ignore
            return false;
        }
    }

    public static boolean isShareChannelAvailable(Context context, int shareChannel) {
        // A channel with no share action registered under "share_action" is unavailable whatever
        // apps are installed.
        boolean shareChannelInit = ARouter.getInstance().getPostcard("share_action", String.valueOf(shareChannel)) != null;
        if (!shareChannelInit) {
            return false;
        }
        // only the channels backed by a third-party app need an installation check
        if (!((shareChannel == 1)
                || (shareChannel == 2)
                || (shareChannel == 3)
                || (shareChannel == 4)
                || (shareChannel == 5))) {
            // For example, channel 8 with a registered action returns true here without any
            // install check.
            return true;
        }
        Map<Integer, String> map = new HashMap<>();
        map.put(3, "com.tencent.mobileqq");
        map.put(4, "com.tencent.mobileqq");
        map.put(1, "com.tencent.mm");
        map.put(2, "com.tencent.mm");
        map.put(5, "com.sina.weibo");
        // Channels 1 and 2 map to one package, as do 3 and 4, so both members of each pair depend
        // on the same installation.
        String packageName = map.get(shareChannel);
        if (packageName == null) {
            return false;
        }
        return isPackageInstalled(context, packageName);
    }

    public static boolean isHttpUrl(String url) {
        // Case-sensitive prefix test; a null url throws NullPointerException.
        return url.startsWith("http://") || url.startsWith("https://");
    }

    public static String getPlatformName(int platform) {
        // Unknown platform numbers give "" instead of null.
        return TextUtil.nullToEmpty(platformNames.get(platform));
    }

    public static String getShareTypeName(int shareType) {
        // Numbers 1 to 4 each have their own label, and any other number returns the default
        // label.
        switch (shareType) {
            case 2:
                return "\u5206\u4eab\u6587\u672c";
            case 3:
                return "\u5206\u4eab\u56fe\u7247";
            case 1:
                return "\u5206\u4eab\u7f51\u9875";
            case 4:
                return "\u5206\u4eabApp";
            default:
                return "\u672a\u77e5\u5206\u4eab\u7c7b\u578b";
        }
    }
}
