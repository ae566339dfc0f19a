/*
 * Static accessors over one key-value store, opened once when the class loads through KvManager in
 * single-process mode and shared by every method. Most setters write through kvOperation and then
 * call apply, either chained or as a separate statement. Getters read with a default that stands
 * for a key never written, such as true for the first-start flags or -1 for the notification
 * state. Where a method checks its Context, a null one returns false, 0 or "" (or does nothing)
 * without touching the store. The generic get/set helpers share this key space, and clearAll
 * returns every key to its default.
 */
package com.cyvetec.storage.kv;

import android.content.Context;
import android.text.TextUtils;

import com.cyvetec.comic.comicdetails.model.PageScrollMode;
import com.cyvetec.comic.network.NetWorkEnvHelper;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.businessbase.util.DateUtil;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.keyValueStorage.sp.KvManager;
import com.cyvetec.library.kv.api.IKvOperation;
import com.cyvetec.library.kv.api.KvMode;

import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * 本地普通值随机存储
 * appKey:com_cyvetec_comic_android
 */
public class PreferencesStorageUtil {


    /**
     * Seven days in milliseconds: 7 × 86,400,000 = 604,800,000.
     */
    public final static long WEEK_MILLIS = TimeUnit.DAYS.toMillis(7);
    /**
     * 本地出现未登录状态的nickname弹框错误显示过的时间
     */
    private final static String KEY_NICKNAME_ERROR_SHOW_TIME = "nickname_error_show_time";
    //region KEY

    private static IKvOperation kvOperation = KvManager.INSTANCE.getKeyValueOperation("com_cyvetec_comic_android",KvMode.SINGLE_PROCESS_MODE);

    /**
     * 应用安装后启动次数
     */
    private final static String KEY_APP_COLD_START_TIME = "key_app_cold_start_time";

    /**
     * 是否显示评分弹框
     */
    private final static String KEY_IS_SHOW_SCORE_DIALOG = "key_is_show_score_dialog";

    /**
     * 轮询时间间隔
     */
    private final static String POLLING_INTERVAL = "polling_interval";

    /**
     * 轮询时间间隔 Debug 用来辅助本地测试的值
     */
    private final static String POLLING_INTERVAL_DEBUG = "polling_interval_debug";

    /**
     * 是否第一次lunch
     */
    private final static String APP_FIRST_LUNCH = "app_first_lunch";

    /**
     * 设备ID
     */
    private final static String KEY_KKD_ID = "key_kkdid";

    /**
     * 是否第一次启动app
     */
    private final static String IS_FIRST_START_APP = "is_first_start_app";


    /**
     * 记录app第一次启动的日期
     */
    private final static String KEY_FIRST_START_APP_DAY = "KEY_FIRST_START_APP_DAY";


    /**
     * Read by getAppActiveTime, which returns 0 when the key was never written.
     */
    private final static String KEY_APP_ACTIVE_TIME = "key_app_active_time";
    // SA加速优化，记录上次SA回的包的处理时间
    private final static String KEY_LAST_SA_ACCELERATOR_RESULT_TIME = "key_last_sa_accelerator_result_time";
    // SA加速优化，记录次数
    private final static String KEY_SA_ACCELERATOR_RESULT_COUNT = "key_sa_accelerator_result_count";
    // 标识app真正的更新安装
    private final static String KEY_IS_APP_UPDATED_INSTALL = "key_is_app_updated_install";

    /**
     * Read with a default of true, so acceleration counts as enabled until setEnableNetAccelerate
     * stores false.
     */
    private final static String KEY_ENABLE_NET_ACCELERATE = "key_enable_net_accelerate";

    /**
     * Holds a String time, while KEY_LAST_DAU_TRACKER_TIME holds a long; each has its own accessor
     * pair.
     */
    private static final String KEY_LAST_FAILURE_DAU_TRACKER_TIME = "key_last_failure_dau_tracker_time";

    private static final String KEY_LAST_DAU_TRACKER_TIME = "key_last_dau_tracker_time";

    private static final String KEY_NIGHT_MODE_STATUS = "key_night_mode_status";

    private static final String KEY_HOME_FAV_TOAST_SHOWED = "key_home_fav_toast_showed";

    /**
     * Two keys describe the page mode: this one holds an int order and KEY_COMIC_PAGE_MODE_TYPE
     * holds a string. getComicPageModeType tries the string first.
     */
    private static final String KEY_COMIC_PAGE_MODE = "key_comic_page_mode";
    private static final String KEY_COMIC_PAGE_MODE_TYPE = "key_comic_page_mode_type";

    private static final String KEY_MAINPROFILE_USER_INFO = "key_mainprofile_user_info";

    /**
     * Holds a comma-separated list, of which getKkmhApkMd5 returns only the first part.
     */
    private static final String KEY_KKMH_APK_MD5 = "key_kkmh_apk_md5";

    private static final String KEY_SHOW_STORAGE_NOT_ENOUGH_TIP_DATE = "key_show_storage_not_enough_tip_date";

    private static final String KEY_LAST_LOGOUT_TIME = "last_logout_time";

    private static final String key_home_navigation_resource_config = "key_home_navigation_resource_config";

    private static final String key_home_navigation_icon_looped_info = "key_home_navigation_icon_looped_info";

    private static final String key_recommend_users_last_close_time = "key_recommend_users_last_close_time";

    /**
     * The stored key is this exact string, space included; changing it would stop reads from
     * finding values already written.
     */
    private static final String key_first_open_member_open_leave_dialog = "key_first_open member_open_leave_dialog";

    private static final String KEY_WEBVIEW_USERAGENT = "key_webview_useragent";

    private static final String KEY_NOTIFICATION_STATE = "key_notification_state";

    private static final String KEY_TRACK_MONITOR_ENABLED = "key_track_monitor_switch";

    private static final String KEY_MINI_TEST_ENABLED = "key_mini_test_switch";

    private static final String KEY_SHARE_HINT_ENABLED = "key_share_hint_switch";
    /**
     * FPS 监控开关
     */
    private static final String KEY_FPS_MONITOR_ENABLED = "key_fps_monitor_enabled";
    //endregion

    /**
     * 是否应该显示评分对话框
     */
    public static boolean shouldShowScoreDialog(Context context) {
        // A null context short-circuits to false, so the dialog is not offered without one.
        if (context == null) {
            return false;
        }
        int count = kvOperation.getInt(KEY_APP_COLD_START_TIME, 0);
        boolean isShow = kvOperation.getBoolean(KEY_IS_SHOW_SCORE_DIALOG, false);
        // Example: after four increaseColdStartTime calls the count is 4 and this returns true,
        // until markScoreDialogShown stores the flag.
        return count >= 4 && !isShow;
    }

    /**
     * 标识评分对话框已经显示过
     */
    public static void markScoreDialogShown() {
        // The flag stays true until clearAll wipes the store.
        kvOperation.putBoolean(KEY_IS_SHOW_SCORE_DIALOG,true);
        kvOperation.apply();
    }

    /**
     * 增加app冷启动次数
     */
    public static void increaseColdStartTime(Context context) {
        if (context == null) {
            return;
        }
        // Reads, adds one and writes back, so the first call turns the missing value (default 0)
        // into 1.
        int count = kvOperation.getInt(KEY_APP_COLD_START_TIME, 0);
        kvOperation.putInt(KEY_APP_COLD_START_TIME, count + 1);
        kvOperation.apply();
    }

    /**
     * 轮询间隔(配置 + Debug)
     *
     * @return return Millis
     */
    public static int getPollingInterval() {
        boolean isDebug = isPollingIntervalDebug();
        // The override applies only when both LogUtil.DEBUG and the stored debug flag are true.
        // The interval is then fixed at 120,000 ms (two minutes).
        if (LogUtil.DEBUG && isDebug) {
            return 2 * 60 * 1000;
        }
        return getPollingIntervalConfig();
    }

    /**
     * Stores seconds; getPollingIntervalConfig multiplies by 1000 on read.
     */
    public static void setPollingInterval(int second) {
        kvOperation.putInt(POLLING_INTERVAL, second);
        kvOperation.apply();
    }

    /**
     * 轮询间隔 (配置)
     *
     * @return return Millis
     */
    public static int getPollingIntervalConfig() {
        // The default of 3600 seconds gives 3,600,000 ms (one hour). The int product stays in
        // range only up to 2,147,483 seconds.
        int seconds = kvOperation.getInt(POLLING_INTERVAL, 3600);
        // 时间间隔单位 seconds -> Millis
        return seconds * 1000;
    }

    public static void setPollingIntervalDebug(boolean isDebug) {
        kvOperation.putBoolean(POLLING_INTERVAL_DEBUG,isDebug);
        kvOperation.apply();
    }

    public static boolean isPollingIntervalDebug() {
        return kvOperation.getBoolean(POLLING_INTERVAL_DEBUG, false);
    }

    /**
     * 记录退出登录时间，小时随机取18~21点
     */
    public static void setLastLogoutTime(Context context, long time) {
        // Keeps the date, minutes and seconds of time in the default time zone and replaces only
        // the hour.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(time);
        // nextInt(4) yields 0 to 3, so the hour becomes 18, 19, 20 or 21. For example, 09:15 on a
        // day becomes 18:15 to 21:15 on that same day.
        calendar.set(Calendar.HOUR_OF_DAY, new Random().nextInt(4) + 18);
        long logoutTime = calendar.getTimeInMillis();
        kvOperation.putLong(KEY_LAST_LOGOUT_TIME, logoutTime);
        kvOperation.apply();
    }

    public static long getLastLogoutTime(Context context) {
        if (context == null) {
            return 0;
        }
        // Returns 0 when no logout time was recorded.
        return kvOperation.getLong(KEY_LAST_LOGOUT_TIME, 0L);
    }

    /**
     * 清除全部数据
     */
    public static void clearAll(Context context) {
        // With a null context nothing is cleared.
        if (context == null) {
            return;
        }
        // This clears every key in the "com_cyvetec_comic_android" store, including the device ID
        // and first-start flags.
        kvOperation.clear();
        kvOperation.apply();
    }

    public static void resetNicknameErrorShowTime(Context context) {
        // Stores 0 as an int under the nickname-error key.
        kvOperation.putInt(KEY_NICKNAME_ERROR_SHOW_TIME, 0);
        kvOperation.apply();
    }

    /**
     * 是否第一启动app
     */
    public static boolean isFirstStartApp(Context context) {
        if (context == null) {
            return false;
        }
        // Defaults to true, so this stays true until setNotFirstStartApp stores false, and becomes
        // true again after clearAll.
        return kvOperation.getBoolean(IS_FIRST_START_APP, true);
    }

    /**
     * 是否与第一次启动app在同一天，首次调用时记录当前时间
     */
    public static boolean isSameDayAsFirstStartDay(long time) {
        // -1 marks that no first-start day has been recorded; on that path the method returns true
        // without comparing anything.
        long firstTime = kvOperation.getLong(KEY_FIRST_START_APP_DAY, -1);
        if (firstTime == -1) {
            // This records the current time rather than the time argument, and there is no apply,
            // so the write may not be persisted.
            kvOperation.putLong(KEY_FIRST_START_APP_DAY, System.currentTimeMillis());
            return true;
        } else {
            // Otherwise the comparison of time against the stored first-start time is left to
            // DateUtil.isSameDay.
            return DateUtil.isSameDay(time, firstTime);
        }
    }

    /**
     * 标记app启动过
     */
    public static void setNotFirstStartApp(Context context) {
        if (context == null) {
            return;
        }
        kvOperation.putBoolean(IS_FIRST_START_APP,false);
        kvOperation.apply();
    }

    /**
     * Uses its own key, separate from IS_FIRST_START_APP. Both default to true and are set to
     * false by different methods.
     */
    public static boolean isFirstLunch(Context context) {
        if (context == null) {
            return false;
        }
        return kvOperation.getBoolean(APP_FIRST_LUNCH, true);
    }

    public static void markFirstLunchDone(Context context) {
        if (context == null) {
            return;
        }
        kvOperation.putBoolean(APP_FIRST_LUNCH,false);
        kvOperation.apply();
    }

    /**
     * Returns "" when no ID has been stored.
     */
    public static String getKkdId() {
        return kvOperation.getString(KEY_KKD_ID, "");

    }

    public static void setKkdId(String kkdid) {
        kvOperation.putString(KEY_KKD_ID, kkdid).apply();
    }


    public static long getAppActiveTime(Context context) {
        if (context == null) {
            return 0;
        }
        return kvOperation.getLong(KEY_APP_ACTIVE_TIME, 0);
    }

    /**
     * The SA accelerator time and count are stored exactly as given, with no checks on their
     * values.
     */
    public static void setLastSaAcceleratorResultTime(Context context, long time) {
        if (context == null) {
            return;
        }
        kvOperation.putLong(KEY_LAST_SA_ACCELERATOR_RESULT_TIME,time);
        kvOperation.apply();
    }

    public static long getLastSaAcceleratorResultTime(Context context) {
        if (context == null) {
            return 0;
        }
        return kvOperation.getLong(KEY_LAST_SA_ACCELERATOR_RESULT_TIME,0);
    }

    public static void setSaAcceleratorResultCount(Context context, int count) {
        if (context == null) {
            return;
        }
        kvOperation.putInt(KEY_SA_ACCELERATOR_RESULT_COUNT, count);
        kvOperation.apply();
    }

    public static int getSaAcceleratorResultCount(Context context) {
        if (context == null) {
            return 0;
        }
        return kvOperation.getInt(KEY_SA_ACCELERATOR_RESULT_COUNT, 0);
    }

    /**
     * Defaults to false when the key was never written.
     */
    public static boolean isAppUpdatedInstall(Context context) {
        if (context == null) {
            return false;
        }
        return kvOperation.getBoolean(KEY_IS_APP_UPDATED_INSTALL,false);
    }

    public static void setEnableNetAccelerate(Context context, boolean enabled) {
        if (context == null) {
            return;
        }
        kvOperation.putBoolean(KEY_ENABLE_NET_ACCELERATE, enabled);
        kvOperation.apply();
    }

    public static boolean isEnableNetAccelerate(Context context) {
        if (context == null) {
            return false;
        }
        // 默认开启加速
        return kvOperation.getBoolean(KEY_ENABLE_NET_ACCELERATE, true);
    }

    /**
     * Returns "" for a null context or when no failure time was stored.
     */
    public static String getLastFailureDauTrackerTime(Context context) {
        if (context == null) {
            return "";
        }
        return kvOperation.getString(KEY_LAST_FAILURE_DAU_TRACKER_TIME, "");
    }

    public static void setLastFailureDauTrackerTime(Context context, String time) {
        if (context == null) {
            return;
        }
        kvOperation.putString(KEY_LAST_FAILURE_DAU_TRACKER_TIME, time);
        kvOperation.apply();
    }

    public static long getLastDauTrackerTime(Context context) {
        if (context == null) {
            return 0;
        }
        return kvOperation.getLong(KEY_LAST_DAU_TRACKER_TIME, 0);
    }

    public static void setLastDauTrackerTime(Context context, long time) {
        if (context == null) {
            return;
        }
        kvOperation.putLong(KEY_LAST_DAU_TRACKER_TIME,time);
        kvOperation.apply();
    }

    /**
     * Unlike most readers here, it takes no Context; it defaults to false.
     */
    public static boolean isNightMode() {
        return kvOperation.getBoolean(KEY_NIGHT_MODE_STATUS, false);
    }

    /**
     * The key string is camel-case, unlike the others; values are stored and read under exactly
     * this text.
     */
    private static final String KEY_NETWORKTRACDOMAINS = "networkTrackDomains";

    public static void setNetworkTrackDomains(String networkTrackDomains) {
        kvOperation.putString(KEY_NETWORKTRACDOMAINS, networkTrackDomains).apply();
    }

    public static String getNetworkTrackDomains() {
        return kvOperation.getString(KEY_NETWORKTRACDOMAINS, "");
    }

    public static PageScrollMode getComicPageMode() {
        // An unset key falls back to PageScrollMode.None.order, which PageScrollMode.of turns back
        // into a mode.
        int pageType = kvOperation.getInt(KEY_COMIC_PAGE_MODE, PageScrollMode.None.order);
        return PageScrollMode.of(pageType);
    }

    public static PageScrollMode getComicPageModeType() {
        // The string key is read with a null default. When PageScrollMode.of returns null for that
        // string, the int-based getComicPageMode decides instead.
        PageScrollMode pageScrollMode = PageScrollMode.of(kvOperation.getString(KEY_COMIC_PAGE_MODE_TYPE,null));
        if (pageScrollMode == null) {
            return getComicPageMode();
        }
        return pageScrollMode;
    }

    public static void setHomeNavigationResourceConfig(String config) {
        kvOperation.putString(key_home_navigation_resource_config, config).apply();
    }

    public static String getHomeNavigationResourceConfig() {
        return kvOperation.getString(key_home_navigation_resource_config, "");
    }

    public static void setHomeNavigationIconLoopedInfo(String iconConfig) {
        kvOperation.putString(key_home_navigation_icon_looped_info, iconConfig).apply();
    }

    public static String getHomeNavigationIconLoopedInfo() {
        return kvOperation.getString(key_home_navigation_icon_looped_info, "");
    }

    public static void setRecommendUsersLastCloseTime(long time) {
        kvOperation.putLong(key_recommend_users_last_close_time, time).apply();
    }

    public static void setFirstOpenMemberOpenLeaveDialog(boolean isFirst) {
        kvOperation.putBoolean(key_first_open_member_open_leave_dialog, isFirst).apply();
    }

    public static void setMainProfileUserInfo(String userData) {
        kvOperation.putString(KEY_MAINPROFILE_USER_INFO, userData).apply();
    }

    public static String getMainProfileUserInfo() {
        return kvOperation.getString(KEY_MAINPROFILE_USER_INFO, "");
    }

    public static String getKkmhApkMd5() {
        // Example: "a,b" returns "a", and ",b" returns "".
        String md5Key = kvOperation.getString(KEY_KKMH_APK_MD5, "");
        if (TextUtils.isEmpty(md5Key)) {
            return "";
        }
        String[] keys = md5Key.split(",");
        // A value made only of commas, such as ",,", splits into an empty array because trailing
        // empty strings are dropped, so this returns "".
        if (keys == null || keys.length <= 0) {
            return "";
        }
        return keys[0];
    }

    public static void setKkmhApkMd5(String md5Key) {
        kvOperation.putString(KEY_KKMH_APK_MD5, md5Key).apply();
    }

    public static void setStorageNotEnoughTipDate() {
        // Records the current time, which isStorageNotEnoughTipToday compares with now.
        kvOperation.putLong(KEY_SHOW_STORAGE_NOT_ENOUGH_TIP_DATE, System.currentTimeMillis()).apply();
    }

    public static boolean isStorageNotEnoughTipToday() {
        // A missing date reads as 0, which DateUtil.isSameDay compares against the current time.
        long lastTipDate = kvOperation.getLong(KEY_SHOW_STORAGE_NOT_ENOUGH_TIP_DATE, 0L);
        return DateUtil.isSameDay(System.currentTimeMillis(), lastTipDate);
    }

    public static void setWebViewUserAgent(String userAgent) {
        kvOperation.putString(KEY_WEBVIEW_USERAGENT, userAgent).apply();
    }

    public static String getWebViewUserAgent() {
        return kvOperation.getString(KEY_WEBVIEW_USERAGENT, "");
    }

    public static void setNotificationState(int notificationState) {
        kvOperation.putInt(KEY_NOTIFICATION_STATE, notificationState).apply();
    }

    public static int getNotificationState() {
        // Returns -1 when no state was stored.
        return kvOperation.getInt(KEY_NOTIFICATION_STATE, -1);
    }

    public static boolean isTrackMonitorSwitchOn() {
        // Until set explicitly, the switch follows LogUtils.enabled.
        return kvOperation.getBoolean(KEY_TRACK_MONITOR_ENABLED, LogUtils.enabled);
    }

    public static void setTrackMonitorSwitch(boolean isOn) {
        kvOperation.putBoolean(KEY_TRACK_MONITOR_ENABLED, isOn).apply();
    }

    public static boolean isMiniTestSwitchOn() {
        // Until set explicitly, the switch follows whether NetWorkEnvHelper reports the staging
        // environment. That default is evaluated on each call.
        return kvOperation.getBoolean(KEY_MINI_TEST_ENABLED, NetWorkEnvHelper.INSTANCE.isStagingEnv());
    }

    public static void setMiniTestSwitch(boolean isOn) {
        kvOperation.putBoolean(KEY_MINI_TEST_ENABLED, isOn).apply();
    }

    public static boolean isShareHintSwitchOn() {
        return kvOperation.getBoolean(KEY_SHARE_HINT_ENABLED,false);
    }

    public static void setShareHintSwitch(boolean isOn) {
        kvOperation.putBoolean(KEY_SHARE_HINT_ENABLED, isOn).apply();
    }

    public static void setHomeFavToastShowed(boolean b) {
        // Goes through setBooleanPref, so the write and the apply happen in one step.
        setBooleanPref(KEY_HOME_FAV_TOAST_SHOWED, b);
    }

    /**
     * The generic helpers read and write the same store as the named accessors, so a caller key
     * equal to one of the private key strings shares that value.
     */
    public static boolean getBooleanPref(String key, boolean defVal) {
        return kvOperation.getBoolean(key, defVal);
    }

    public static void setBooleanPref(String key, boolean val) {
        kvOperation.putBoolean(key, val).apply();
    }

    public static int getIntPref(String key, int defVal) {
        return kvOperation.getInt(key, defVal);
    }

    public static void incrementIntPref(String key) {
        // A missing key counts as 0, so the first increment stores 1.
        int intPref = getIntPref(key, 0);
        kvOperation.putInt(key, intPref + 1).apply();
    }

    public static String getStringPref(String key, String defVal) {
        return kvOperation.getString(key, defVal);
    }

    public static void setStringPref(String key, String val) {
        kvOperation.putString(key, val).apply();
    }

    /**
     * 设置FPS 监控开关
     * @param enabled 是否启用
     */
    public static void setFpsMonitorEnabled(boolean enabled) {
        // Written and read through the generic boolean helpers; defaults to false.
        setBooleanPref(KEY_FPS_MONITOR_ENABLED, enabled);
    }

    /**
     * 判断FPS 监控开关是否启用
     * @return 开关是否启用
     */
    public static boolean isFpsMonitorEnabled(){
        return getBooleanPref(KEY_FPS_MONITOR_ENABLED, false);
    }
}
