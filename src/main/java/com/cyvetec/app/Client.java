/*
 * Holds static device and app facts used in request headers and the user agent. Build, display and
 * version values are read once in the static initializer, so Global's context must be ready before
 * the class is first touched. Costlier values, such as the android id, serial and its MD5, OS
 * build and status bar height, are computed on first request through LazyObject caches.
 * fetchConfig stores server config in preferences, and reportApkInfo stores APK and signature
 * checksums there.
 */
package com.cyvetec.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.dordero.asia.fareast.R;
import com.cyvetec.KKMHApp;
import com.cyvetec.app.accelertor.NetAcceleratorManager;
import com.cyvetec.comic.rest.APIRestClient;
import com.cyvetec.comic.rest.EmergencyMgr;
import com.cyvetec.comic.rest.model.API.ConfigResponse;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.LazyObject;
import com.cyvetec.library.base.utils.NetworkUtil;
import com.cyvetec.library.base.utils.PackageUtils;
import com.cyvetec.library.base.utils.SystemUtils;
import com.cyvetec.library.base.utils.TextUtil;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.businessbase.util.Coder;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.storage.kv.PreferencesStorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * KK客户端对象，用户ID，设备名称，版本号，以及设备信息
 */
public class Client {
    private static final String tag = "KKMH" + Client.class.getSimpleName();
    public static String deviceToken;
    public static String serverHost;
    public static String userId;
    public static String deviceModel;
    public static String deviceManufacturer;
    public static String osVersion;
    public static String platform;
    public static String osName;
    public final static int buildVersion;
    public static float density;
    public static int densityDpi;
    public static int screenWidth;
    public static int screenHeight;
    public static String screenSize;
    /**
     * Becomes true on the first init call only, so repeated or concurrent calls read the identity
     * caches once.
     */
    private static AtomicBoolean identityRequested = new AtomicBoolean();
    private final static List<IDentityGetListener> identityListeners = new ArrayList<IDentityGetListener>();

    static {
        deviceModel = Build.MODEL;
        deviceManufacturer = Build.MANUFACTURER;
        osVersion = Build.VERSION.RELEASE;
        platform = "android";
        osName = "android";

        Context context = Global.getContext();

        buildVersion = BuildVersionGenerate.getBuildVersion();
        density = context.getResources().getDisplayMetrics().density;
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Puts the larger side first whatever the orientation: 1080 wide by 2400 high gives
        // "2400*1080".
        screenSize = screenHeight > screenWidth ?  (screenHeight + "*" + screenWidth) : ( screenWidth + "*" + screenHeight );
    }

    /**
     * Caches the string from Utility.getLanguage, which getUtilityToken returns.
     */
    private static LazyObject<String> utilityTokenCache = new LazyObject<String>() {
        @Override
        protected String onInit() {
            return loadLanguage();
        }

        protected String loadLanguage() {
            return Utility.getLanguage(Global.getContext());
        }

    };

    private static LazyObject<Integer> statusBarHeightCache = new LazyObject<Integer>() {
        @Override
        protected Integer onInit() {
            return loadStatusBarHeight();
        }

        protected Integer loadStatusBarHeight() {
            final Resources resources = Global.getContext().getResources();
            // Looks up the platform's status_bar_height dimension by name; an id of 0 means it is
            // not defined, so the app's default_status_bar_height is used instead.
            final int resourceId = Global.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
            return resources.getDimensionPixelSize(R.dimen.default_status_bar_height);
        }

    };

    private static LazyObject<String> systemInfoCache = new LazyObject<String>() {
        @Override
        protected String onInit() {
            return loadSystemInfo();
        }

        protected String loadSystemInfo() {
            return SystemUtils.getSystemInfo();
        }

    };

    /**
     * Caches NetworkUtil.getMacAddress(), which getNetworkType returns.
     */
    private static LazyObject<String> networkTypeCache = new LazyObject<String>() {
        @Override
        protected String onInit() {
            return loadWlanMacAddress();
        }

        protected String loadWlanMacAddress() {
            return NetworkUtil.getMacAddress();

        }
    };

    private static LazyObject<String> androidIdCache = new LazyObject<String>() {
        @Override
        protected String onInit() {
            return loadAndroidId();
        }

        protected String loadAndroidId() {
            final String androidId = android.provider.Settings.Secure.getString(Global.getContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            // A null ANDROID_ID is cached as "".
            return androidId == null ? "" : androidId;
        }

    };

    private static LazyObject<String> serialNoCache = new LazyObject<String>() {
        @Override
        protected String onInit() {
            return loadSerialNo();
        }

        protected String loadSerialNo() {
            final String serialNo = SystemUtils.getSerialNo();
            // A null or empty serial becomes "0", and encodedSerialCache then hashes that "0".
            return TextUtils.isEmpty(serialNo) ? "0" : serialNo;
        }
    };

    private static LazyObject<String> encodedSerialCache = new LazyObject<String>() {
        @Override
        protected String onInit() {
            return loadEncodedSerial();
        }

        protected String loadEncodedSerial() {
            return Coder.md5(serialNoCache.get());
        }
    };


    private static LazyObject<String> osBuildCache = new LazyObject<String>() {
        @Override
        protected String onInit() {
            return loadOsBuild();
        }

        protected String loadOsBuild() {
            return SystemUtils.getOsBuild();
        }
    };

    private static LazyObject<String> imeiCache = new LazyObject<String>() {
        @Override
        protected String onInit() {
            return loadImei();
        }

        protected String loadImei() {
            // Yields "" without reading the IMEI while DeliveryPlatformManager.isEnabled() is
            // true.
            if (DeliveryPlatformManager.isEnabled()) {
                return "";
            } else {
                return SystemUtils.getImei();
            }
        }
    };

    /**
     * Returns if a checksum list is already stored. Otherwise, after 60 s, it hashes the APK file
     * and the signing signature with MD5 and stores both joined by a comma, e.g. "apkmd5,sigmd5".
     */
    public static void reportApkInfo() {
        if( !TextUtils.isEmpty( PreferencesStorageUtil.getKkmhApkMd5() ) ){
            return;
        }
        ThreadPoolUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                // Hashing the whole APK is handed to ThreadPoolUtils.execute rather than done in
                // the delayed callback itself.
                ThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        String apkPath = Global.getContext().getPackageResourcePath();
                        LogUtil.logTagged(tag, String.format("apkPath=%s", apkPath));
                        String apkMd5 = null;
                        if(!TextUtils.isEmpty(apkPath)) {
                            File apkFile = new File(Global.getContext().getPackageResourcePath());
                            apkMd5 = Coder.md5(apkFile);
                            LogUtil.logWarn(tag, String.format("Apk md5 is =%s", apkMd5));
                        }
                        String md5List = TextUtil.join(",", apkMd5, PackageUtils.getSignatureMd5(Global.getPackageName()));
                        PreferencesStorageUtil.setKkmhApkMd5(md5List);
                    }
                });
            }
        }, 60 * 1000);
    }

    /**
     * E.g. 1080 for a 1080x2400 screen.
     */
    public static int getScreenMinSide(){
        return Math.min(screenHeight, screenWidth);
    }

    /**
     * Reads the device identity (android id, encoded serial) once, so the request headers built
     * from it have their values.
     */
    public static void init() {
        // compareAndSet lets exactly one caller perform the reads.
        if (identityRequested.compareAndSet(false, true)) {
            androidIdCache.get();
            encodedSerialCache.get();
            notifyIdentityReady();
        }
    }

    public static void notifyIdentityReady() {
        runIdentityListener(null);
    }

    /**
     * Runs a non-null listener's onReady immediately on the calling thread and returns; null is
     * ignored.
     */
    public static void runIdentityListener(IDentityGetListener listener) {
        if (listener != null) {
            listener.onReady();
            return;
        }
    }

    public interface IDentityGetListener {
        void onReady();
    }

    /**
     * Requests server config with business-code handling and the emergency code handler. On
     * success it stores the timeline polling interval and the net-acceleration flag, then applies
     * that flag to NetAcceleratorManager; on failure stored values stay as they were.
     */
    public static void fetchConfig() {
        APIRestClient.getInstance()
                .getConfig()
                .setBizCodeHandleEnabled(true)
                .setBizCodeHandler2(EmergencyMgr.codeHandler)
                .enqueueWith(new UiCallBack<ConfigResponse>() {

                    @Override
                    public void onSuccessful(final ConfigResponse response) {
                        onConfigLoaded(response);
                    }

                    public void onConfigLoaded(ConfigResponse config) {
                        PreferencesStorageUtil.setPollingInterval(config.getTimeline_polling_interval());

                        boolean enabled = config.isNetAccelerateEnable();
                        PreferencesStorageUtil.setEnableNetAccelerate(KKMHApp.getInstance(), enabled);
                        NetAcceleratorManager.getInstance().setEnabledFromServer(enabled);
                    }

                    @Override
                    public void onFailure(final NetException exception) {
                    }
                }, null);
    }

    public static boolean isHttpsEnabled() {
        // The "useSaHttps" key defaults to "1", so HTTPS is on unless the config holds another
        // value.
        String value = KKConfigManager.getInstance().getString("useSaHttps", "1");
        return "1".equals(value);
    }

    public static String getSerialNo() {
        return serialNoCache.get();
    }

    public static String getEncodedSerial() {
        return encodedSerialCache.get();
    }

    public static String getOsBuild() {
        return osBuildCache.get();
    }

   @Deprecated
    public static String getImei() {
        return imeiCache.get();
    }

    public static String getSystemInfo() {
        return systemInfoCache.get();
    }

    public static int getStatusBarHeight() {
        // Unboxes the cached status bar height in pixels.
        return statusBarHeightCache.get().intValue();
    }

    // 格式: Cyvetec/0.5.0/版本号(Android;系统版本;机型;渠道;网络;分辨率)
    public static String getUserAgent() {
        // E.g. Cyvetec/0.5.0/123(Android;13;Pixel;channel;WIFI;2400*1080). Channel and network
        // type are read on each call.
        return new StringBuilder()
                .append("Cyvetec/")
                .append("0.5.0/")
                .append(buildVersion)
                .append("(Android;")
                .append(osVersion).append(";")
                .append(deviceModel).append(";")
                .append(ChannelManager.getChannel()).append(";")
                .append(NetworkUtil.getNetworkClass()).append(";")
                .append(screenSize)
                .append(")")
                .toString();
    }

    public static String getAndroidId() {
        return androidIdCache.get();
    }

    /**
     * E.g. android id "abc" gives "A:abc".
     */
    public static String getPrefixedAndroidId() {
        return "A:" + androidIdCache.get();
    }

    /**
     * Replaces the cached value, so later getters return it instead of reading Settings.Secure.
     */
    public static void setAndroidId(final String androidId) {
        androidIdCache.set(androidId);
    }

    public static String getNetworkType() {
        return networkTypeCache.get();
    }

    public static String getUtilityToken() {
        return utilityTokenCache.get();
    }

    public static String getServerHost() {
        return serverHost;
    }
}
