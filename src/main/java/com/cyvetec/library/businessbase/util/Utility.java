/*
 * Static helpers grouped around null- and range-tolerant access to lists, arrays, maps and
 * strings; Activity and Context liveness checks; main-thread scheduling; process identification;
 * and small I/O, URL, text-width and sizing routines. Each method is independent; the only shared
 * state is a main-looper Handler used for posting work, and a process name cached after the first
 * successful lookup. Most collection helpers map a null container or an out-of-range index to
 * null, zero, an empty string or a no-op rather than throwing. Several methods exist only as
 * aliases that forward to another helper here.
 */
package com.cyvetec.library.businessbase.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityThread;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.WindowManager;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.secondaryproc.Constants;
import com.cyvetec.library.base.utils.ErrorReporter;
import com.cyvetec.library.base.utils.IOUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class Utility {

    /**
     * Bound to the main looper when the class loads, so runnables posted from any thread run on
     * the main thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Lazily filled by getProcessName; a non-null value is returned as-is on later calls.
     */
    private static String processName = null;

    @Deprecated
    public static boolean isEmpty(Collection<?> values) {
        return values == null || values.size() == 0;
    }

    public static boolean isEmpty(Long[] values) {
        return values == null || values.length == 0;
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static <T> T getOrNull(List<T> list, int position) {
        if (isValidIndex(list, position)) {
            return list.get(position);
        }
        return null;
    }

    public static <T> T getOrNull(T[] array, int position) {
        if (isValidIndex(array, position)) {
            return array[position];
        }
        return null;
    }


    public static <T> T getFirstOrNull(List<T> list) {
        return getOrNull(list, 0);
    }

    /**
     * A list whose first element is null is left unchanged and yields null, the same result as an
     * empty list.
     */
    public static <T> T removeFirstOrNull(List<T> list) {
        T f = getOrNull(list, 0);
        if (f != null) {
            Utility.removeAt(list, 0);
        }
        return f;
    }

    public static String getOrNull(String[] array, int position) {
        return getOrDefault(array, position, null);
    }

    public static String getOrDefault(String[] array, int position, String def) {
        if (array != null && position >= 0 && position < array.length) {
            return array[position];
        }
        // Only out-of-range or null-array requests reach here and get logged; for example,
        // position 3 on a two-element array logs "array:length=2, position=3".
        if (LogUtil.enabled) {
            LogUtil.logWithTag(
                    ("array:" + (array == null ? "null" : ("length=" + array.length))) +
                            ", position=" + position);
        }
        return def;
    }

    public static void clear(Collection<?> values) {
        if (isEmpty(values)) {
            return;
        }
        values.clear();
    }

    public static void clear(Map<?, ?> values) {
        if (isEmpty(values)) {
            return;
        }
        values.clear();
    }

    public static <T> void addAll(Collection<T> dst,
                                  Collection<? extends T> src) {
        // A null destination or a null or empty source makes this a no-op.
        if (dst != null && !isEmpty(src)) {
            dst.addAll(src);
        }
    }

    public static <T> void addAll(Collection<T> dst, T[] src) {
        if (src == null) return;
        addAll(dst, Arrays.asList(src));
    }

    public static int size(List<?> values) {
        return values == null ? 0 : values.size();
    }

    public static int size(String[] values) {
        return values == null ? 0 : values.length;
    }

    public static int size(Object[] values) {
        return values == null ? 0 : values.length;
    }

    public static int size(SparseArray<?> values) {
        return values == null ? 0 : values.size();
    }

    public static int length(String s) {
        return s == null ? 0 : s.length();
    }

    /**
     * Returns the removed element, or null for a null list or a bad index; a stored null element
     * is returned the same way.
     */
    public static <T> T removeAt(List<T> list, int index) {
        if (isValidIndex(list, index)) {
            return list.remove(index);
        }
        return null;
    }

    private static boolean isValidIndex(List<?> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return false;
        }
        return true;
    }

    private static <T> boolean isValidIndex(T[] array, int index) {
        if (array == null || index < 0 || index >= array.length) {
            return false;
        }
        return true;
    }

    /**
     * Fails on a null array; longArray2String wraps it with a null check. For example, {1, 2, 3}
     * gives "1,2,3".
     */
    public static String join(long[] numbers) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < numbers.length; ++i) {
            if (i > 0) {
                s.append(',');
            }
            s.append(numbers[i]);
        }
        return s.toString();
    }

    /**
     * Returns -1 for empty or unparsable text, so an input of "-1" cannot be told apart from a
     * failure.
     */
    public static long parseLong(String n) {
        if (TextUtils.isEmpty(n)) {
            return -1;
        }
        try {
            return Long.valueOf(n);
        } catch (Exception e) {
            if (LogUtil.enabled) {
                LogUtil.logThrowableTagged("Utility", e, "");
            }
            return -1;
        } catch (Throwable ignored) {

        }
        return -1;
    }

    public static long parseLong(String n, long defVal) {
        if (TextUtils.isEmpty(n)) {
            return defVal;
        }
        try {
            return Long.valueOf(n);
        } catch (Exception e) {
            if (LogUtil.enabled) {
                LogUtil.logThrowableTagged("Utility", e, "");
            }
            return defVal;
        } catch (Throwable ignored) {

        }
        return defVal;
    }

    /**
     * The BigDecimal is built from the exact binary double, so 2.675 (stored just below 2.675)
     * rounds to 2.67 at scale 2 despite HALF_UP.
     */
    public static float roundToFloat(double value, int newScale) {
        BigDecimal b = new BigDecimal(value);
        return b.setScale(newScale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static boolean isEmpty(String[] paths) {
        return paths == null || paths.length == 0;
    }

    public static boolean isTrue(Boolean v) {
        return v != null && v;
    }

    public static boolean equalsInt(Integer i, int target) {
        return i != null && i == target;
    }

    public static boolean isActivityGone(Activity activity) {
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        if (activity == null || activity.isFinishing() ||
                (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
            return true;
        }
        return false;
    }

    public static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context);
        }
        // Walks the getBaseContext chain until an Activity is found or a non-wrapper context,
        // including null, ends the loop.
        while (context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
            if (context instanceof Activity) {
                return (Activity) context;
            }
        }
        return null;
    }

    public static boolean isContextInvalid(Context context) {
        return isContextInvalid(context, false);
    }

    public static boolean isContextInvalid(Context context, boolean unbindActivity) {
        if (context == null) {
            return true;
        }
        Activity activity = getActivity(context);
        if (activity != null) {
            return isActivityGone(activity);
        }
        // No Activity behind the context; the caller's flag decides whether such a context counts
        // as invalid.
        return unbindActivity;
    }

    public static boolean isActivityGone(WeakReference<Activity> activityWeakReference) {
        // A null reference counts as not gone, but a cleared referent passes null on and counts as
        // gone.
        return activityWeakReference != null && isActivityGone(activityWeakReference.get());
    }

    public static String urlEncode(String url) {
        if (url == null) {
            return null;
        }
        String afterEncode = null;
        try {
            // Form encoding, so spaces become '+' and slashes are escaped: "a b/c" becomes
            // "a+b%2Fc"; any exception leaves the result null.
            afterEncode = URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
            // ignore it;
        }
        return afterEncode;
    }

    public static void setFullscreen(Activity activity) {
        if (isActivityGone(activity)) {
            return;
        }
        // The same flag is passed as the mask, so only FLAG_FULLSCREEN is set and the other window
        // flags are kept.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getLanguage(Context c) {
        Configuration conf = c.getResources().getConfiguration();
        return conf != null && conf.locale != null ? conf.locale.getLanguage() : "";
    }

    public static void openUrl(Context ctx, String url) {
        if (ctx == null || TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets a non-Activity context such as the application context start the viewer.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    public static boolean isTopActivity(Context context, String className) {
        if (context != null && !TextUtils.isEmpty(className)) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top task is requested; its top activity's class name is compared exactly.
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
            if (runningTaskInfo != null && runningTaskInfo.size() > 0) {
                return className.equals(runningTaskInfo.get(0).topActivity.getClassName());
            }
        }
        return false;
    }

    public static boolean find(CharSequence text, String pattern) {
        // The pattern is compiled on every call.
        return Pattern.compile(pattern).matcher(text).find();
    }

    public static byte[] readBytes(InputStream is) {
        if (is == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int len = 0;
            // Reads 1024-byte chunks until end of stream; an IOException during a read is treated
            // as end of stream, so the bytes read so far are returned. The stream itself is not
            // closed here.
            do {
                try {
                    len = is.read(buffer, 0, buffer.length);
                } catch (IOException e) {
                    e.printStackTrace();
                    len = -1;
                }
                if (len == -1) {
                    break;
                }
                baos.write(buffer, 0, len);
            } while (true);
        } catch (Exception e) {
            if (LogUtil.enabled) {
                e.printStackTrace();
            }
        } finally {
            try {
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // buffered bytes afterwards.
                baos.close();
            } catch (IOException e) {
                if (LogUtil.enabled) {
                    e.printStackTrace();
                }
            }
        }
        return baos.toByteArray();
    }

    /**
     * Returns null when the file cannot be opened; the input stream is closed here because
     * readBytes(InputStream) leaves it open.
     */
    public static byte[] readBytes(File f) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            return readBytes(fis);
        } catch (FileNotFoundException e) {
            if (LogUtil.enabled) {
                e.printStackTrace();
            }
            return null;
        } catch (Throwable e) {
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    if (LogUtil.enabled) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static boolean isMainProcess() {
        // Compares against the package name, which Android uses as the default name of an app's
        // main process.
        return TextUtils.equals(Global.getPackageName(), getProcessName());
    }

    public static boolean isSecondaryProcess() {
        return TextUtils.equals(Constants.SECONDARY_PROCESS_NAME, getProcessName());
    }

    public static boolean isCrashUploadProcess(){
        // Matches any process whose name ends in the ":crashupload" suffix.
        return getProcessName().endsWith(":crashupload");
    }

    public static String getProcessName() {
        if (processName != null) {
            return processName;
        }

        try {
            // Uses the hidden ActivityThread API first; any Throwable from it is swallowed so the
            // /proc fallback can run.
            processName = ActivityThread.currentProcessName();
        } catch (Throwable ignore) {
            // shall we report this exception?
        }
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        int pid = android.os.Process.myPid();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            // cmdline holds NUL-separated arguments, so readLine can return the name followed by
            // NUL bytes; trim removes them because they fall below U+0020.
            processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            IOUtils.closeQuietly(reader);
        }

        if (TextUtils.isEmpty(processName)) {
            ErrorReporter.getInstance().handle(new RuntimeException("Failed to get current process name!"));
        }
        // The package-name fallback is returned without being stored, so a later call retries the
        // lookup.
        return TextUtils.isEmpty(processName) ? Global.getPackageName() : processName;
    }

    public static void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postToMainThreadDelayed(Runnable runnable, long duration) {
        mainHandler.postDelayed(runnable, duration);
    }

    public static boolean isPhoneNumber(String mini) {
        // Accepts exactly eleven ASCII digits starting with 1, such as "1" followed by ten zeros.
        return Pattern.matches("^1[0-9]{10}$", mini);
    }

    public static String join(List<?> dataList, String prefix, String postfix, String delimiter) {
        if (null == dataList) {
            return "";
        }

        // A null or empty list returns "" without prefix or postfix; otherwise join([a, b], "[",
        // "]", ",") gives "[a,b]", an empty delimiter concatenates, and null elements appear as
        // "null".
        int length = dataList.size();
        if (0 == length) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(prefix)) {
            sb.append(prefix);
        }

        boolean hasValidDelimiter = false;
        if (!TextUtils.isEmpty(delimiter)) {
            hasValidDelimiter = true;
        }

        for (int index = 0; index < length; ++index) {
            if (hasValidDelimiter && index > 0) {
                sb.append(delimiter);
            }
            sb.append(dataList.get(index));
        }

        if (!TextUtils.isEmpty(postfix)) {
            sb.append(postfix);
        }
        return sb.toString();
    }

    /**
     * Same rules as the List overload, applied to an array.
     */
    public static String join(String[] dataList, String prefix, String postfix, String delimiter) {
        if (null == dataList) {
            return "";
        }

        int length = dataList.length;
        if (0 == length) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(prefix)) {
            sb.append(prefix);
        }

        boolean hasValidDelimiter = false;
        if (!TextUtils.isEmpty(delimiter)) {
            hasValidDelimiter = true;
        }

        for (int index = 0; index < length; ++index) {
            if (hasValidDelimiter && index > 0) {
                sb.append(delimiter);
            }
            sb.append(dataList[index]);
        }

        if (!TextUtils.isEmpty(postfix)) {
            sb.append(postfix);
        }
        return sb.toString();
    }

    public static int getDisplayLength(CharSequence input) {
        if (TextUtils.isEmpty(input)) {
            return 0;
        }

        int length = input.length();

        int chineseCharCount = 0;
        for (int index = 0; index < length; ++index) {
            // Each UTF-16 unit in U+4E00–U+9FD5 counts twice: "ab" plus one such ideograph has
            // length 3 and display length 4.
            boolean isChinese = Utility.find(input.subSequence(index, index + 1).toString(), "[\u4e00-\u9fd5]");
            if (isChinese) {
                ++chineseCharCount;
            }
        }
        return length + chineseCharCount;
    }

    public static String truncate(String text, int width) {
        return truncate(text, width, false);
    }

    public static String truncate(String text, int width, boolean ellipsize) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        int textWidth = 0;
        int length = text.length();
        int splitPosition = -1;

        for (int index = 0; index < length; ++index) {
            String character =text.substring(index, index + 1);

            // Characters matching the ideograph ranges add 2 to the width and all others add 1;
            // each step tests a single UTF-16 unit taken by substring.
            if (find(character, "[\u4e00-\u9fd5\u3400-\u4db5\\x{20000}-\\x{2a6d6}\\x{2a700}-\\x{2b734}\\x{2b740}-\\x{2b81d}\\x{2b820}-\\x{2cea1}]")) {
                textWidth += 2;
            } else {
                ++textWidth;
            }

            // The split is taken at the first character that reaches the width, so a 2-wide
            // character can push the result one past it: two ideographs with width 3 reach 4 and
            // both are kept.
            if (textWidth >= width) {
                splitPosition = index + 1;
                break;
            }
        }

        // Text that never reaches the width, or reaches it on its last character, is returned
        // unchanged. With ellipsize one character is dropped to make room for "…": "abc" at width
        // 2 becomes "ab", or "a…".
        if (splitPosition > 0 && splitPosition < text.length()) {
            if(ellipsize){
                splitPosition -= 1;
            }
            String before = text.substring(0, splitPosition);
            return before + (ellipsize ? "…" : "");
        }
        return text;
    }

    public static <T> T[] concat(T[] first, T[] second) {
        if (null == first || first.length == 0) {
            // When one side is null or empty the other array itself is returned, not a copy, so
            // callers can end up sharing it.
            return second;
        }

        if (null == second || second.length == 0) {
            return first;
        }

        // copyOf keeps the runtime component type of first, then second is copied in after first's
        // elements.
        T[] merged = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }

    public static long getContentLength(String urlStr) {
        HttpURLConnection conn = null;
        long size = 0;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5000);
            if (conn.getResponseCode() == 200) {
                // Stays 0 for non-200 responses and on any exception; getContentLength itself
                // reports -1 when the length is unknown.
                size = conn.getContentLength();
            }
            conn.disconnect();
        } catch (Exception e) {
            if (LogUtil.enabled) {
                e.printStackTrace();
            }
        } finally {
            return size;
        }
    }

    public static String concat(Object... objects){
        if(objects == null || objects.length == 0){
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (Object obj : objects) {
            sb.append(obj);
        }
        return sb.toString();
    }

    public static long getCacheSize(File cacheDir) {
        final long DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 5;
        final long MIN_DISK_CACHE_SIZE = 1024 * 1024 * 5;
        final long MAX_DISK_CACHE_SIZE = 1024 * 1024 * 500;
        final long DIVISION_CACHE_SIZE = 10L;

        long availableSize = DEFAULT_DISK_CACHE_SIZE;
        try {
            StatFs statFs = new StatFs(cacheDir.getAbsolutePath());
            if (Build.VERSION.SDK_INT < 18) {
                // Uses total blocks times block size, not free space, divided by 10; the long cast
                // before multiplying avoids int overflow on older APIs.
                availableSize = (long) statFs.getBlockCount() * statFs.getBlockSize() / DIVISION_CACHE_SIZE;
            } else {
                availableSize = statFs.getBlockCountLong() * statFs.getBlockSizeLong() / DIVISION_CACHE_SIZE;
            }
        } catch (IllegalArgumentException e) {
            // ignore
        }
        // Clamps to 5–500 MiB: a 32 GiB volume gives about 3.2 GiB and is capped at 500 MiB, a 20
        // MiB one gives 2 MiB and is raised to 5 MiB, and a bad path keeps the 5 MiB default.
        return Math.max(Math.min(availableSize, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }

    public static String generateRandomId(){
        // random() lies in [0, 1), so the factor is in [1, 10) and the truncated result always has
        // ten digits, from 1000000000 to 9999999999.
        return String.valueOf((long)((Math.random()*9+1)*1000000000));
    }

    public static <T> List<T> nonNullList(Collection<T> origin) {
        // Keeps the original iteration order and sizes the new list to the source, nulls included.
        List<T> target = new ArrayList<>(origin.size());
        for (T val : origin) {
            if (val != null) {
                target.add(val);
            }
        }
        return target;
    }

    public static void sleep(long duration) {
        try {
            // An interruption ends the wait early and is not rethrown.
            Thread.sleep(duration);
        } catch (Exception e) {
            // ignore
        }
    }

    public static <T> T getItem(List<T> list, int position) {
        return getOrNull(list, position);
    }

    public static <T> T get(List<T> list, int position) {
        return getOrNull(list, position);
    }

    /**
     * Null collections count as size 0; sizeOf and collectionSize forward here.
     */
    public static int getSize(Collection<?> values) {
        return values == null ? 0 : values.size();
    }

    public static int sizeOf(Collection<?> values) {
        return getSize(values);
    }

    public static int collectionSize(Collection<?> values) {
        return getSize(values);
    }

    public static boolean isActivityInvalid(Context context) {
        return isContextInvalid(context);
    }

    public static boolean isDestroyed(Activity activity) {
        return isActivityGone(activity);
    }

    /**
     * 已在主线程时立即执行，否则投递到主线程
     */
    public static void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            // Running inline means the runnable can execute before tasks already queued on the
            // main handler.
            runnable.run();
        } else {
            postToMainThread(runnable);
        }
    }

    public static String toString(List<?> dataList, String prefix, String postfix, String delimiter) {
        return join(dataList, prefix, postfix, delimiter);
    }

    public static String longArray2String(long[] numbers) {
        // Guards the null case that join(long[]) does not handle.
        return numbers == null ? "" : join(numbers);
    }

}
