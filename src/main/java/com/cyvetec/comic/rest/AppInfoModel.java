/*
 * Collects device, network and app details into a model that is serialized to JSON and sent
 * Base64-encoded as the App-Info request header. The constructor snapshots the device fields at
 * creation, so each instance reflects the state when it was built. The sign and the client and
 * server timestamps keep their defaults unless set through the chainable setters. convert supplies
 * the header map for the networking layer and re-encodes the current fields each time it is
 * called.
 */
package com.cyvetec.comic.rest;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.cyvetec.KKMHApp;
import com.cyvetec.app.Client;
import com.cyvetec.app.DeviceIdHelper;
import com.cyvetec.comic.business.tracker.bean.BaseModel;
import com.cyvetec.comic.manager.VisitorManager;
import com.cyvetec.library.base.proguard.IKeepClass;
import com.cyvetec.library.base.utils.DeviceUtils;
import com.cyvetec.library.base.utils.LazyObject;
import com.cyvetec.library.base.utils.NetworkUtil;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.net.request.IRequestHeaderConverter;
import com.cyvetec.user.kkdid.KkdidManager;

import java.util.HashMap;
import java.util.Map;

public class AppInfoModel extends BaseModel
        implements IKeepClass, IRequestHeaderConverter {

    private String app_secret_sign;
    private String gps;
    private long gps_time;
    private long kk_c_t;
    private long kk_s_t;
    private String KKDID = "";

    private int width;
    private int height;
    private int ca;
    private int ct;
    private int devt;
    private String ov;
    private String bd;
    private String model;
    private String android_id;
    private String imei;
    private String mac;
    private String oaid;
    private String imsi;
    private String phoneNumber;
    private String user_group;
    private int dpi;
    private String visitor_sign;
    private String aegis_app_id;

    public static final String USER_GROUP_YOUNG = "young";
    public static final String USER_GROUP_NORMAL = "normal";

    /**
     * Static, so it is shared by all instances; the carrier id comes from onInit, which defers to
     * getNetworkOperator and NetworkUtil.getSimCarrierId.
     */
    private static LazyObject<Integer> operationCa = new LazyObject<Integer>() {
        @Override protected Integer onInit() {
            return getNetworkOperator();
        }

        protected Integer getNetworkOperator() {
            return NetworkUtil.getSimCarrierId();
        }
    };

    public static final String HTTP_HEADER_NAME = "App-Info";

    public AppInfoModel() {
        this.KKDID = KkdidManager.getStoredKkdid();
        this.width = Client.screenWidth;

        this.height = Client.screenHeight;
        this.ca = operationCa.get();
        ct = getCt();
        // devt is 2 on a tablet and 1 on any other device.
        this.devt = DeviceUtils.INSTANCE.isTablet(KKMHApp.getInstance()) ? 2 : 1;
        this.ov = Client.osVersion;
        this.bd = Build.MANUFACTURER;
        this.model = Build.MODEL;
        this.android_id = Client.getAndroidId();
        this.imei = Client.getSerialNo();
        this.mac = Client.getNetworkType();
        this.oaid = DeviceIdHelper.getDeviceId();
        this.imsi = Client.getOsBuild();
        this.phoneNumber = Client.getImei();
        this.dpi = Client.densityDpi;
        this.visitor_sign = VisitorManager.INSTANCE.buildVisitorToken();
        this.aegis_app_id = "YOUR_AEGIS_APP_ID";
    }

    public AppInfoModel setSign(String app_secret_sign) {
        this.app_secret_sign = app_secret_sign;
        return this;
    }

    public AppInfoModel setClientTimeStamp(long kk_c_t) {
        this.kk_c_t = kk_c_t;
        return this;
    }

    public AppInfoModel setServerTimeStamp(long kk_s_t) {
        this.kk_s_t = kk_s_t;
        return this;
    }

    /**
     * Builds a fresh model on each call, so in this output the sign stays null and both timestamps
     * stay 0.
     */
    public static String getBase64String() {
        return new AppInfoModel().toBase64();
    }

    public String toBase64() {
        // getBytes uses Android's default UTF-8. URL_SAFE swaps '+' and '/' for '-' and '_', and
        // NO_WRAP drops line breaks, so the result fits a single header value; padding is kept.
        return Base64.encodeToString(toJSON().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Maps the active network to a code. WIFI gives 20. Mobile gives 2 for GPRS/EDGE, 3 for UMTS,
     * CDMA and EVDO, 4 for LTE, EHRPD and HSPAP, 5 for NR, and 1 for any other subtype such as
     * HSDPA. No active network, any other network type, or an exception leaves 0.
     */
    private static int getCt() {
        int ret = 0;
        try {
            ConnectivityManager e = (ConnectivityManager) KKMHApp.getInstance().getSystemService("connectivity");
            NetworkInfo netInfo = e.getActiveNetworkInfo();
            if (netInfo != null) {
                switch (netInfo.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        switch (netInfo.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                                ret = 2;
                                break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                ret = 3;
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                ret = 4;
                                break;
                            case TelephonyManager.NETWORK_TYPE_NR:
                                ret = 5;
                                break;
                            default:
                                ret = 1;
                        }
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        // Needs no break because it is the last case.
                        ret = 20;
                }
            }
        } catch (Exception e) {
            if (LogUtil.enabled) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    @Override
    public Map<String, String> convert() {
        Map<String, String> map = new HashMap<String, String>();
        map.put(HTTP_HEADER_NAME, this.toBase64());
        return map;
    }
}
