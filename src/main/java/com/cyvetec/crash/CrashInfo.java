/*
 * Builds a crash-time snapshot of the app, device and UI state, as a map from section names to
 * JSON strings. initialize records whether the app is debuggable and starts TrackActivity.
 * collectCrashInfo then calls each private collector in a fixed order. collectMemoryStatus takes
 * that same map and adds a MemoryStatus entry built from FDUtil and KKMemoryStatus. Most
 * collectors catch any Throwable and return "", so a failing section leaves an empty value rather
 * than aborting the report. The static debuggable flag is read by the logging branches and copied
 * into UserInfo, so it stays false until initialize or updateDebuggableFlag runs.
 */
package com.cyvetec.crash;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cyvetec.KKMHApp;
import com.cyvetec.app.Client;
import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.fresco.ImageLoadManager;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.account.model.SignUserInfo;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.manager.ActivityRecordMgr;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.base.utils.PackageUtils;
import com.cyvetec.library.base.utils.ReflectUtils;
import com.cyvetec.library.businessbase.storage.kv.DefaultSharePrefUtil;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;

import dalvik.system.VMDebug;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CrashInfo {
    /**
     * Starts false and is set only by updateDebuggableFlag. It turns on the extra LogUtil output
     * and is reported as the "Debug" field of UserInfo.
     */
    private static boolean debuggable;

    public static void initialize(Application app) {
        // The flag is set before TrackActivity.init, so the tracker receives the value for this
        // app rather than the default false.
        updateDebuggableFlag(app);
        TrackActivity.init(app, debuggable);
    }

    /**
     * Wrapped in a catch so that any failure inside TrackActivity gives "" for this section
     * instead of breaking the whole collection.
     */
    private static String getTrackActivityPath() {
        String path = "";
        try {
            path = TrackActivity.getTrackPath();
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return path;
    }

    private static String getTrackActivityPathDetail() {
        String pathDetail = "";
        try {
            pathDetail = TrackActivity.getTrackPathDetail();
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return pathDetail;
    }

    public static void updateDebuggableFlag(Application context) {
        // True only when application info exists and its flags have the FLAG_DEBUGGABLE bit set; a
        // null ApplicationInfo gives false.
        debuggable = context.getApplicationInfo() != null &&
                (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static Map<String, String> collectCrashInfo(Application context) {
        // A LinkedHashMap keeps the keys in insertion order, so the report lists the sections in
        // exactly the order of these puts.
        final Map<String, String> data = new LinkedHashMap<>();
        data.put("UserInfo", getUserInfo(context));
        data.put("DisplayMetrics", getDeviceInfo(context));
        data.put("AppMemory", getAppMemory(context));
        data.put("DebugAppMemory", getDebugAppMemory(context));
        data.put("DeviceSystemMemory", getSystemMemory(context));
        data.put("DeviceSDCardMemory", getSdCardInfo(context));
        data.put("Activities", getActivities());
        data.put("Fragments", getAliveFragments());
        data.put("ActivitiesWithFragments", getAliveActivities());
        data.put("TrackActivityPath", getTrackActivityPath());
        data.put("TrackActivityPathDetail", getTrackActivityPathDetail());
        data.put("FrescoInfo", getFrescoInfo(context));
        data.put("ObjInfo", getObjectInstanceCounts());
        data.put("SharedBitmaps", getSharedBitmaps(context));
        data.put("Dbsize", getDatabaseSizes(context));
        // The only value that is not a JSON string: it is a plain "true" or "false".
        data.put("hasShownUi", String.valueOf(ActivityRecordMgr.getInstance().hasShownUi()));
        data.put("apkInfo", getApkInfo());

        return data;
    }

    public static Map<String, String> collectMemoryStatus(Application context) {
        // Runs the full crash collection first, so this call costs as much as collectCrashInfo
        // plus the /proc reads below.
        final Map<String, String> data = collectCrashInfo(context);
        JsonObject status = new JsonObject();
        status.addProperty("fdSize", String.valueOf(FDUtil.getOpenFdCount()));
        status.addProperty("tcpCount", String.valueOf(FDUtil.getTcpConnectionCount()));
        status.addProperty("tcp6Count", String.valueOf(FDUtil.getTcp6ConnectionCount()));
        KKMemoryStatus.ProcessStatus processStatus = KKMemoryStatus.readProcessStatus();
        // KKMemoryStatus reports kB, so dividing by 1024 gives whole megabytes rounded down. For
        // example, VmSize 44428 kB gives "43M", and Debug.getPss, also in kB, is scaled the same
        // way.
        status.addProperty("vss", (processStatus.vmSize / 1024) + "M");
        status.addProperty("pss", (Debug.getPss() / 1024) + "M");
        status.addProperty("rss", (processStatus.vmRss / 1024) + "M");
        status.addProperty("threadCount", processStatus.threadCount + "");
        data.put("MemoryStatus", status.toString());
        return data;
    }

    private static String getDatabaseSizes(Context context) {
        try {
            // Lists the app's databases directory and leaves out names ending in "-journal". If
            // the directory does not exist, list returns null and the result is "{}".
            File dbDir = new File(context.getApplicationInfo().dataDir, "databases");
            String[] databaseFileNames = dbDir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return !name.endsWith("-journal");
                }
            });
            JsonObject result = new JsonObject();
            if (databaseFileNames != null) {
                for (String databaseFileName : databaseFileNames) {
                    File dbFile = new File(dbDir, databaseFileName);
                    // Each remaining file name maps to its size on disk, formatted through
                    // BytesUtil.
                    result.addProperty(dbFile.getName(), BytesUtil.formatBytes(context, dbFile.length()));
                }
            }

            return result.toString();
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return "";
    }

    private static String getDeviceInfo(Context context) {
        try {
            // DisplayMetrics gives the size the app is laid out in, which can be smaller than the
            // panel when system bars are excluded.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            JsonObject result = new JsonObject();
            result.addProperty("brand", Build.BRAND);
            result.addProperty("release", Build.VERSION.RELEASE);
            result.addProperty("model", Build.MODEL);
            result.addProperty("width*height", dm.widthPixels + "*" + dm.heightPixels);
            result.addProperty("densityDpi", String.valueOf(dm.densityDpi));

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                Point point = new Point();
                // getRealSize reports the full display including system decorations; the older
                // getSize fallback may leave those out.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    display.getRealSize(point);
                } else {
                    display.getSize(point);
                }

                result.addProperty("realWidth*realHeight", point.x + "*" + point.y);
            }
            return result.toString();
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return "";
    }

    /**
     * 获得应用运行时的内存信息
     */
    private static String getAppMemory(Context context) {
        try {
            // memoryClass and largeMemoryClass are in megabytes, so they go through
            // formatMegabytes. For example, 256 becomes 268,435,456 bytes before formatting, while
            // the Runtime figures below are already in bytes.
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            JsonObject info = new JsonObject();
            if (am != null) {
                info.addProperty("memoryClass", BytesUtil.formatMegabytes(context, am.getMemoryClass()));
                info.addProperty("largeMemoryClass", BytesUtil.formatMegabytes(context, am.getLargeMemoryClass()));
                if (debuggable) {
                    LogUtil.logTagged("CrashInfo", "getAppMemory-->getMemoryClass=" + am.getMemoryClass());
                    LogUtil.logTagged("CrashInfo", "getAppMemory-->getLargeMemoryClass=" + am.getLargeMemoryClass());
                }
            }

            Runtime rt = Runtime.getRuntime();
            info.addProperty("maxMemory", BytesUtil.formatBytes(context, rt.maxMemory()));
            info.addProperty("totalMemory", BytesUtil.formatBytes(context, rt.totalMemory()));
            info.addProperty("freeMemory", BytesUtil.formatBytes(context, rt.freeMemory()));
            // usedMemory is the heap in use right now. For example, totalMemory 64 MB minus
            // freeMemory 16 MB is reported as 48 MB.
            info.addProperty("usedMemory", BytesUtil.formatBytes(context, rt.totalMemory() - rt.freeMemory()));

            return info.toString();
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return "";
    }

    private static String getDebugAppMemory(Context context) {
        try {
            // Memory.getMemoryStats exists only from API 23, so older devices fall through and
            // return "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Debug.MemoryInfo myMemInfo = new Debug.MemoryInfo();
                Debug.getMemoryInfo(myMemInfo);
                Map<String, String> map = myMemInfo.getMemoryStats();
                Set<Map.Entry<String, String>> set = map.entrySet();
                JsonObject data = new JsonObject();
                for (Map.Entry<String, String> entry : set) {
                    // Each stat value is a kB count held as a string. One value that
                    // Long.parseLong rejects makes the whole section "".
                    String value = BytesUtil.formatKilobytes(context, Long.parseLong(entry.getValue()));
                    if (debuggable) {
                        LogUtil.logTagged("CrashInfo", "getDebugAppMemory-->entry.getKey=" + entry.getKey() + ";entry.getValue=" + entry.getValue() + ";value=" + value);
                    }
                    data.addProperty(entry.getKey(), value);
                }
                return data.toString();
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return "";
    }

    private static String getSystemMemory(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            JsonObject result = new JsonObject();
            if (activityManager != null) {
                // getMemoryInfo fills memInfo in place. Without an ActivityManager the section is
                // just "{}".
                activityManager.getMemoryInfo(memInfo);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // totalMem is only read on API 16 and later, so older reports have availMem,
                    // threshold and lowMemory but no total.
                    result.addProperty("totalMem", BytesUtil.formatBytes(context, memInfo.totalMem));
                }
                result.addProperty("availMem", BytesUtil.formatBytes(context, memInfo.availMem));
                result.addProperty("threshold", BytesUtil.formatBytes(context, memInfo.threshold));
                result.addProperty("lowMemory", memInfo.lowMemory);
            }
            return result.toString();
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return "";
    }

    private static String getSdCardInfo(Context context) {
        try {
            JsonObject params = new JsonObject();
            // Sizes are only added while external storage is mounted; otherwise the section is
            // "{}" rather than zero values.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                params.addProperty("sdCardTotalSpace", BytesUtil.formatBytes(context, Environment.getExternalStorageDirectory().getTotalSpace()));
                params.addProperty("sdCardUsableSpace", BytesUtil.formatBytes(context, Environment.getExternalStorageDirectory().getUsableSpace()));
            }
            return params.toString();
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return "";
    }

    private static String getAliveActivities() {
        try {
            List<Activity> activities = ActivityRecordMgr.getInstance().getAliveActivities();
            // All activities share one flat map from a container label to the fragment class names
            // inside it. putAll lets a later activity with the same class name replace an earlier
            // entry.
            Map<String, List<String>> data = new LinkedHashMap<>(activities.size());
            for (Activity activity : activities) {
                Map<String, List<String>> fragmentTree = null;
                if (debuggable) {
                    LogUtil.logTagged("CrashInfo","getAliveActivities-->activity-->name=" + activity.getClass().getName());
                }
                // FragmentActivity subclasses are walked through the AndroidX manager. Other
                // activities use the framework manager, whose getFragments needs API 26, so below
                // that they add nothing.
                if (activity instanceof FragmentActivity) {
                    fragmentTree = collectSupportFragmentTree(activity.getClass().getName(), ((FragmentActivity) activity).getSupportFragmentManager());
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    fragmentTree = collectFragmentTree(activity.getClass().getName(), activity.getFragmentManager());
                }

                if (fragmentTree != null && !fragmentTree.isEmpty()) {
                    data.putAll(fragmentTree);
                }
            }
            return GsonUtil.toJson(data);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return "";
    }

    private static String getAliveFragments() {
        try {
            // Only class names are reported; the fragment list itself comes as is from
            // ActivityRecordMgr.
            List<Fragment> fragments = ActivityRecordMgr.getInstance().getFragments();
            JsonArray data = new JsonArray();
            for (Fragment fragment : fragments) {
                data.add(fragment.getClass().getName());
            }
            return data.toString();
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return "";
    }

    private static String getActivities() {
        try {
            // Reports the class name of each activity ActivityRecordMgr currently holds, in its
            // order.
            List<Activity> activities = ActivityRecordMgr.getInstance().getActivities();
            JsonArray data = new JsonArray();
            for (Activity activity : activities) {
                data.add(activity.getClass().getName());
            }
            return data.toString();
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return "";
    }

    private static String getSharedBitmaps(Context context) {
        try {
            // The map links each live image object to a count. A null or empty map gives "" rather
            // than zero counts.
            Map<Object, Integer> imageCaches = FrescoImageHelper.getLiveObjects();
            if (imageCaches == null || imageCaches.isEmpty()) return "";

            int bitmapNum = 0;
            long bitmapMemory = 0;

            int gifNum = 0;
            long gifMemory = 0;

            for (Map.Entry<Object, Integer> entry : imageCaches.entrySet()) {
                Object closeable = entry.getKey();
                Integer count = entry.getValue();
                // Entries with a count of zero are not tallied. An object counted as a bitmap
                // skips the animated-image check, so nothing is counted twice, and objects of
                // neither kind are ignored.
                if (count == 0) continue;

                if (FrescoImageHelper.isCloseableBitmap(closeable)) {
                    bitmapNum++;
                    bitmapMemory += FrescoImageHelper.getSizeInBytes(closeable);
                    continue;
                }

                if (FrescoImageHelper.isCloseableAnimatedImage(closeable)) {
                    gifNum++;
                    gifMemory += FrescoImageHelper.getSizeInBytes(closeable);
                }
            }

            JsonObject data = new JsonObject();
            data.addProperty("bitmapCount", bitmapNum);
            // Byte totals are summed from each object's reported size and then formatted. The
            // counts are added as plain numbers.
            data.addProperty("bitmapSize", BytesUtil.formatBytes(context, bitmapMemory));
            data.addProperty("gifCount", gifNum);
            data.addProperty("gifSize", BytesUtil.formatBytes(context, gifMemory));
            return data.toString();
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return "";
    }

    /**
     * Walks the framework fragment hierarchy one level at a time. current maps a label to a
     * FragmentManager. Each manager's fragment class names are stored under its label, and any
     * fragment with children is queued in next for the following round. For example, activity A
     * holding [F, G], where G holds [H], gives {A: [F, G], G: [H]}. The loop ends when a level
     * queues nothing.
     */
    private static Map<String, List<String>> collectFragmentTree(String activityName, FragmentManager fragmentManager) {
        Map<String, FragmentManager> current = new LinkedHashMap<>();
        current.put(activityName, fragmentManager);

        Map<String, List<String>> data = new LinkedHashMap<>();
        while (!current.isEmpty()) {
            Map<String, FragmentManager> next = new LinkedHashMap<>(4);
            for (Map.Entry<String, FragmentManager> entry : current.entrySet()) {
                List<android.app.Fragment> fragmentOfKey = entry.getValue().getFragments();
                List<String> value = new ArrayList<>(fragmentOfKey.size());

                int i = 0;
                for (android.app.Fragment fragment : fragmentOfKey) {
                    String fragName = fragment.getClass().getName();
                    if (debuggable) {
                        LogUtil.logTagged("CrashInfo", "getFragmentOfActivity-->key=" + entry.getKey() + ";value[" + i + "]=" + fragName);
                    }
                    if (!fragment.getChildFragmentManager().getFragments().isEmpty()) {
                        // A child manager is keyed by its fragment's class name. If that name
                        // already appeared earlier in the same list, the index is appended, so two
                        // ListFragment entries at positions 0 and 1 get keys "ListFragment" and
                        // "ListFragment1".
                        next.put(
                                value.contains(fragName)? fragName + i : fragName,
                                fragment.getChildFragmentManager());
                    }
                    value.add(fragName);

                    ++i;
                }

                data.put(entry.getKey(), value);
            }

            // The next level replaces the current one. When nothing was queued, current stays
            // empty and the while loop stops.
            current.clear();
            if (!next.isEmpty()) {
                current.putAll(next);
            }
        }

        return data;
    }

    /**
     * Same level-by-level walk and key naming as collectFragmentTree, but over AndroidX fragments.
     * It also logs the resulting map as JSON when the app is debuggable.
     */
    private static Map<String, List<String>> collectSupportFragmentTree(String activityName, androidx.fragment.app.FragmentManager fragmentManager) {
        Map<String, androidx.fragment.app.FragmentManager> current = new LinkedHashMap<>();
        current.put(activityName, fragmentManager);

        Map<String, List<String>> data = new LinkedHashMap<>();
        while (!current.isEmpty()) {
            Map<String, androidx.fragment.app.FragmentManager> next = new LinkedHashMap<>(4);
            for (Map.Entry<String, androidx.fragment.app.FragmentManager> entry : current.entrySet()) {
                List<androidx.fragment.app.Fragment> fragmentOfKey = entry.getValue().getFragments();
                List<String> value = new ArrayList<>(fragmentOfKey.size());

                int i = 0;
                for (androidx.fragment.app.Fragment fragment : fragmentOfKey) {
                    String fragName = fragment.getClass().getName();
                    if (debuggable) {
                        LogUtil.logTagged("CrashInfo", "getSupportFragmentOfActivity-->key=" + entry.getKey() + ";value[" + i + "]=" + fragName);
                    }
                    if (!fragment.getChildFragmentManager().getFragments().isEmpty()) {
                        // Labels are unique only within one parent's list, so children of two
                        // different parents that share a class name can replace each other in next
                        // and in data.
                        next.put(value.contains(fragName)? fragName + i : fragName, fragment.getChildFragmentManager());
                    }
                    value.add(fragName);

                    ++i;
                }

                data.put(entry.getKey(), value);
            }

            current.clear();
            if (!next.isEmpty()) {
                current.putAll(next);
            }
        }

        if (debuggable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LogUtil.logTagged("CrashInfo", "getSupportFragmentOfActivity-->json=" + GsonUtil.toJson(data));
        }
        return data;
    }

    private static String getFrescoInfo(Context context) {
        try {
            JsonObject data = new JsonObject();
            // Reports Fresco's main disk cache size and its bitmap memory cache size, both
            // formatted from bytes. Any failure yields "" without printing the error.
            data.addProperty("fileCache", BytesUtil.formatBytes(context, FrescoImageHelper.getMainFileCacheSize()));
            data.addProperty("bitmapCache", BytesUtil.formatBytes(context, FrescoImageHelper.getBitmapCountingMemoryCacheSize()));
            data.addProperty("bitmapConfig", ImageLoadManager.getInstance().getBitmapConfig());
            return data.toString();
        } catch (Throwable ignore) {
            return "";
        }
    }

    private static String getObjectInstanceCounts() {
        try {
            JsonObject data = new JsonObject();
            // On API 28 and later no counting is attempted and the section is "{}".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return data.toString();
            }

            final Class<?>[] classes = {
                    Bitmap.class,
                    BitmapDrawable.class,
                    ImageView.class,
                    KKSimpleDraweeView.class,
                    Activity.class,
                    Fragment.class,
                    ReflectUtils.findClass("android.view.ViewRootImpl"),
                    Cursor.class,
                    Thread.class
            };
            // counts[i] belongs to classes[i]. On API 24 and later, VMDebug is asked with
            // assignable set to true, so instances of subclasses are counted too.
            long[] counts = new long[classes.length];
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                counts = VMDebug.countInstancesOfClasses(classes, true);
            } else {
                for (int i = 0; i < classes.length; i++) {
                    // Before API 24 each class is counted on its own through the reflective helper
                    // below, and -1 marks a count that could not be obtained.
                    counts[i] = countInstances(classes[i]);
                }
            }

            for (int i = 0; i < classes.length; i++) {
                data.addProperty(classes[i].getName(), counts[i]);
            }
            return data.toString();
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return "";
    }

    private static long countInstances(Class<?> cls) {
        // Looks up Debug.countInstancesOfClass by reflection and calls it with the class to count.
        // The result is -1 when the method is not found or the call gives null.
        final Method method = ReflectUtils.findDeclaredMethod(Debug.class, "countInstancesOfClass", Class.class);
        Long result = null;
        if (method != null) {
            result = (Long) ReflectUtils.invokeMethod(method, Debug.class, cls);
        }
        return result != null ? result : -1;
    }

    private static String getUserInfo(Context context) {
        try {
            final JsonObject data = new JsonObject();
            // Adds exactly one identity field. "Uid" is used when a signed-in user has a non-empty
            // id; otherwise "uuid" holds the prefixed Android id.
            SignUserInfo signUserInfo = AccountManager.getSignUserInfo();
            if (signUserInfo != null) {
                if (!TextUtils.isEmpty(signUserInfo.getId())) {
                    data.addProperty("Uid", signUserInfo.getId());
                } else {
                    data.addProperty("uuid", Client.getPrefixedAndroidId());
                }
            } else {
                data.addProperty("uuid", Client.getPrefixedAndroidId());
            }

            data.addProperty("Debug", debuggable);
            data.addProperty("isColdStart", KKMHApp.getInstance().isColdStart());
            return data.toString();
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return "";
    }

    private static String getApkInfo() {
        JsonObject data = new JsonObject();
        // Read before the try, so only the steps after it are covered by the catch.
        int lastVersion = DefaultSharePrefUtil.getInt("last_app_version");
        try {
            // Properties are added one by one, so if a later lookup throws, the object still
            // returns the fields added before it. For example, a failing install-time lookup
            // leaves only lastVersion.
            data.addProperty("lastVersion", lastVersion);
            // Both timestamps are formatted in the device's default time zone with this pattern.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            data.addProperty("installTime", simpleDateFormat.format(new Date(PackageUtils.getFirstInstallTime(Global.getPackageName()))));
            data.addProperty("lastUpdateTime", simpleDateFormat.format(new Date(PackageUtils.getLastUpdateTime(Global.getPackageName()))));
            data.addProperty("branch", "");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return data.toString();
    }
}
