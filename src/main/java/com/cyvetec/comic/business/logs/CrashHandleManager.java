/*
 * Chains two uncaught-exception handlers around the thread default to record crashes. install
 * wraps the existing default in a post handler at once, and three seconds later wraps whatever
 * default is then set in a pre handler. The pre handler therefore runs first and normally ends by
 * calling the post handler. Both handlers skip finalizer watchdog timeouts, re-enter the main
 * looper on a startForegroundService failure and send the per-thread crash info map to
 * Crashlytics. The post handler also writes a crash log under the storage root's crash directory,
 * then delegates to the original handler in the main process, or reports, waits and kills any
 * other process.
 */
package com.cyvetec.comic.business.logs;

import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AndroidRuntimeException;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cyvetec.app.Client;
import com.cyvetec.client.library.kklog.KKLogger;
import com.cyvetec.crash.CrashInfo;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.ErrorReporter;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class CrashHandleManager {
    public static final String TAG = "CrashHandleManager";
    private static CrashHandleManager instance;
    static final String crashDir = FileUtil.getStorageRootPath() + "/crash";
    private static boolean initialized = false;

    /**
     * Set once an OutOfMemoryError reaches the pre handler; from then on the pre handler returns
     * early for every exception. It is volatile because the handlers run on whichever thread
     * crashed.
     */
    private static volatile boolean outOfMemory = false;

    private CrashHandleManager(){
    }

    /**
     * Creates the single instance on first call; the method lock already serializes callers, and
     * the inner double check repeats that guard.
     */
    public static synchronized CrashHandleManager getInstance(){
        if (instance == null) {
            synchronized (CrashHandleManager.class) {
                if (instance == null) {
                    instance = new CrashHandleManager();
                }
            }
        }
        return instance;
    }

    private Thread.UncaughtExceptionHandler defaultHandler;

    private PreUncaughtExceptionHandler preHandler;

    /**
     * Order matters: the post handler captures the default present now, and the delayed step wraps
     * whatever default exists after three seconds. That may be another handler set in between,
     * which in turn wraps the post handler.
     */
    public void install(){
        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        defaultHandler = new PostUncaughtExceptionHandler(currentHandler);
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        ThreadPoolUtils.executeDelayed(new Runnable() {
            @Override
            public void run() {
                preHandler = new PreUncaughtExceptionHandler(Thread.getDefaultUncaughtExceptionHandler());
                Thread.setDefaultUncaughtExceptionHandler(preHandler);
            }
        },3000);
    }

    /**
     * Sends an exception to the outermost handler this class installed: the pre handler once the
     * delayed step has run, otherwise the post handler, otherwise the current thread default.
     */
    public void dispatchUncaughtException(Thread thread, Throwable throwable) {
        if (null != preHandler) {
            preHandler.uncaughtException(thread, throwable);
        } else if (null != defaultHandler) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(thread, throwable);
        }
    }

    /**
     * initialValue runs on a thread's first get, so each thread collects its crash info once and
     * then reuses that same map.
     */
    private ThreadLocal<Map<String, String>> crashInfoCache = new ThreadLocal<Map<String, String>>() {
        @Override
        protected Map<String, String> initialValue() {
            return createCrashInfoMap();
        }

        protected Map<String, String> createCrashInfoMap(){
            Map<String, String> crashInfo = null;
            String crashInfoResult;
            try {
                crashInfo = CrashInfo.collectCrashInfo(Global.getApplication());
                crashInfoResult = "succeed";
            } catch (Exception e) {
                crashInfoResult = e.getMessage();
                LogUtils.e(TAG, "获取crashInfo出现异常：" + e.getMessage());
            }
            // If collection threw, an empty ordered map takes its place, and crashInfoResult
            // records either "succeed" or the exception's message.
            if (crashInfo == null) {
                crashInfo = new LinkedHashMap<>();
            }
            crashInfo.put("crashInfoResult", crashInfoResult);
            return crashInfo;
        }
    };

    public Map<String, String> getCrashInfoMap() {
        LogUtils.e(TAG, "尝试获取： getCrashInfoMapWithProc---------");
        return crashInfoCache.get();
    }

    /**
     * Reads every declared field of Build by reflection; get(null) reads static values, and any
     * field whose read or toString throws is logged and left out.
     */
    private Map<String, Object> collectDeviceInfo() {
        Map<String, Object> infos = new HashMap<>();
        infos.put("versionCode", Client.buildVersion);
        infos.put("buildTime", "04131708");
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                infos.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                LogUtil.logWithTag(TAG
                        + " an error occured when collect crash info"
                        + e);
            }
        }
        return infos;
    }

    /**
     * Creates the directory on demand and returns it whether or not creation succeeded.
     */
    public File getCrashDir(){
        File dir = new File(crashDir);
        if(!dir.exists()){
            dir.mkdirs();
        }
        return dir;
    }


    /**
     * Builds the log from the formatted time, the device fields, the crash info entries and the
     * stack traces. It writes the log to a new file and to KKLogger, and returns the file name. It
     * returns null when storage is not writable at the start or when any write step throws.
     */
    private String writeCrashLog(Throwable throwable) {
        if(!canWriteStorage()){
            return null;
        }
        String crashFileName = null;
        long timestamp = System.currentTimeMillis();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Map<String, Object> infos = collectDeviceInfo();
        StringBuilder builder = new StringBuilder();
        builder.append(time).append("\n\n\n");
        for (Map.Entry<String, Object> entry : infos.entrySet()) {
            String key = entry.getKey();
            String value = String.valueOf(entry.getValue());
            builder.append(key).append("=").append(value).append("\n");
        }

        Map<String, String> crashInfoMap = getCrashInfoMap();
        if (crashInfoMap != null) {
            for (Map.Entry<String, String> entry : crashInfoMap.entrySet()) {
                builder.append(entry.getKey()).append("=").append(entry.getValue()).append("\n");
            }
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        Throwable cause = throwable.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        builder.append(result);

        try {
            String log = builder.toString();
            // The millisecond timestamp keeps names distinct when two crashes share the same
            // second-level time string.
            crashFileName = "crash-" + time + "-" + timestamp + ".log";
            if(FileUtil.isStorageWritable()){
                getCrashDir();
                FileOutputStream fos = new FileOutputStream(crashDir + File.separator + crashFileName);
                fos.write(log.getBytes());
                fos.close();
            }
            // Sent to KKLogger even when the storage check above fails and no file is written.
            KKLogger.getLogger("CrashHandler").logError(TAG, log);
        } catch (Exception e) {
            LogUtil.logWithTag(TAG
                    + "an error occured while writing file..." + e);
            crashFileName = null;
        }
        return crashFileName;
    }

    private boolean canWriteStorage() {
        return FileUtil.isStorageWritable();
    }

    /**
     * Deletes the whole crash directory on a pool thread, and only when storage is writable.
     */
    public void deleteCrashLogs(){
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (canWriteStorage()) {
                    FileUtil.deleteDirectory(crashDir);
                }
            }
        });
    }

    /**
     * Innermost handler this class installs, wrapping the default that existed when install ran.
     */
    private class PostUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
        private PostUncaughtExceptionHandler(Thread.UncaughtExceptionHandler exceptionHandler) {
            this.delegate = exceptionHandler;
        }

        private Thread.UncaughtExceptionHandler delegate;

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            LogUtils.e(TAG, "PostUncaughtExceptionHandler handle Exception： " + throwable.getMessage());
            // Finalizer watchdog timeouts are ignored
            if (throwable instanceof TimeoutException &&
                    "FinalizerWatchdogDaemon".equals(thread.getName())) {
                return;
            }
            // Keep the looper running after a startForegroundService failure
            if (Utility.isMainThread() && throwable instanceof AndroidRuntimeException &&
                    throwable.getMessage() != null && throwable.getMessage().startsWith("Context.startForegroundService")) {
                Looper.loop();
                return;
            }
            // saveCrashLog swallows failures, so the Crashlytics calls and the delegation below
            // still run.
            saveCrashLog(throwable);

            Map<String, String> crashInfoMap = getCrashInfoMap();
            FirebaseCrashlytics.getInstance().log(crashInfoMap.toString());
            FirebaseCrashlytics.getInstance().setUserId(Client.getPrefixedAndroidId());

            // Only the main process hands the crash to the original default handler. Any other
            // process reports through ErrorReporter, sleeps ten seconds, then kills its own pid,
            // with System.exit after that.
            if (Utility.isMainProcess()) {
                delegate.uncaughtException(thread, throwable) ;
            } else {
                ErrorReporter.getInstance().handle(throwable);
                SystemClock.sleep(10_000);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(-1);
            }
            // Reached only if the delegate returns.
            LogUtils.e(TAG, "PostUncaughtExceptionHandler end...");
        }

        private void saveCrashLog(Throwable throwable) {
            try {
                writeCrashLog(throwable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Outermost handler, installed by the delayed step in install and delegating to whatever
     * default it replaced.
     */
    private class PreUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
        private PreUncaughtExceptionHandler(Thread.UncaughtExceptionHandler exceptionHandler) {
            this.delegate = exceptionHandler;
        }

        private Thread.UncaughtExceptionHandler delegate;

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            LogUtils.e(TAG, "PreUncaughtExceptionHandler start, handle Exception： " + throwable.getMessage());
            if (outOfMemory) {
                return;
            }
            // Finalizer watchdog timeouts are ignored
            if (throwable instanceof TimeoutException &&
                    "FinalizerWatchdogDaemon".equals(thread.getName())) {
                return;
            }
            // Keep the looper running after a startForegroundService failure
            if (Utility.isMainThread() && throwable instanceof AndroidRuntimeException &&
                    throwable.getMessage() != null && throwable.getMessage().startsWith("Context.startForegroundService")) {
                Looper.loop();
                return;
            }

            // The flag is set before delegating, so this first OutOfMemoryError still passes on;
            // only later exceptions are dropped at the check above.
            if(throwable instanceof OutOfMemoryError) {
                outOfMemory = true;
            }

            Map<String, String> crashInfoMap = getCrashInfoMap();
            FirebaseCrashlytics.getInstance().log(crashInfoMap.toString());
            FirebaseCrashlytics.getInstance().setUserId(Client.getPrefixedAndroidId());

            // Unlike the post handler, this one tolerates a null delegate and then just returns.
            if (delegate != null) {
                delegate.uncaughtException(thread, throwable);
            }
            LogUtils.e(TAG, "PreUncaughtExceptionHandler end...");
        }
    }
}
