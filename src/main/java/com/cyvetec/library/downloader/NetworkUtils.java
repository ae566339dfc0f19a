/*
 * Reports the device's current connectivity by reading the active network from the system
 * connectivity service. getNetworkType is the single classifier, and the Wi-Fi and mobile checks
 * compare its result against the type constants. Each call queries the system again, and none of
 * the methods keeps state. An exception while querying yields the fallback answer (false or
 * Unknown) instead of propagating.
 */
package com.cyvetec.library.downloader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.kkliulishuo.okdownload.OkDownload;

public final class NetworkUtils {
    public static final String KEY_TIME_USAGE = "timeUsage";
    public static final String KEY_REMOTE_INET = "remoteInet";

    public static final String TYPE_UNKNOWN = "Unknown";
    public static final String TYPE_DISCONNECT = "Disconnect";
    public static final String TYPE_WIFI = "WIFI";
    public static final String TYPE_MOBILE = "Mobile";

    public static final String MOBILE_SUBTYPE_UNKNOWN = "unknown";
    public static final String MOBILE_SUBTYPE_5G = "5G";
    public static final String MOBILE_SUBTYPE_4G = "4G";
    public static final String MOBILE_SUBTYPE_3G = "3G";
    public static final String MOBILE_SUBTYPE_2G = "2G";

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable() {
        try {
            // The service is looked up through OkDownload. Any exception here, including a failed
            // cast or a null dereference, lands in the catch, and the method answers false.
            ConnectivityManager connMgr = (ConnectivityManager) OkDownload.j().h().
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
            // A network that exists but reports itself as not available counts as unavailable.
            return activeNetInfo != null && activeNetInfo.isAvailable();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 网络是否在Wifi环境下
     */
    public static boolean isInWifiNetwork() {
        // Disconnect, Unknown and Mobile all give false here.
        return TYPE_WIFI.equals(getNetworkType());
    }

    /**
     * 网络是否在移动网络环境下（网络可用）
     */
    public static boolean isInMobileNetwork() {
        return TYPE_MOBILE.equals(getNetworkType());
    }

    /**
     * 获取网络Connected类型
     */
    public static String getNetworkType() {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) OkDownload.j().h().
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
            // No active network and an active but unavailable one both map to Disconnect, so
            // callers cannot tell the two apart.
            if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
                return TYPE_DISCONNECT;
            }

            // Any other transport type falls through to Unknown, as does an exception.
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return TYPE_WIFI;
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return TYPE_MOBILE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return TYPE_UNKNOWN;
    }
}
