/*
 * Looks up facts about the running process through ActivityManager: its importance, the pid of a
 * named process, and its own name. The name is kept in a volatile static field once resolved.
 * getProcessName tries ActivityThread first, then the first line of /proc/<pid>/cmdline, and falls
 * back to the package name. isMainProcess and isSecondaryProcess compare that name with the
 * package name or with Constants.packageName.
 */
package com.cyvetec.library.base.utils;

import android.app.ActivityManager;
import android.app.ActivityThread;
import android.text.TextUtils;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.secondaryproc.Constants;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

public class ProcessUtils {
    private static volatile String processName;

    public static int getProcessImportance() {
        try {
            ActivityManager am = (ActivityManager) Global.getSystemService("activity");
            List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
            // The list can be null, for example when no process of this app is listed, so that
            // case drops to the fallback.
            if (processInfoList != null) {
                int myPid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
                    if (info.pid == myPid) {
                        return info.importance;
                    }
                }
            }
        } catch (Throwable e) {
            ErrorReporter.getInstance().handle(e);
        }
        // Returned when the lookup throws or this pid is absent from the list. It is larger than
        // any real importance value, so callers comparing importance treat it as least important.
        return Integer.MAX_VALUE;
    }

    public static int getProcessPid(String processName) {
        try {
            ActivityManager am = (ActivityManager) Global.getSystemService("activity");
            List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
            if (processList != null) {
                for (ActivityManager.RunningAppProcessInfo procInfo : processList) {
                    // A null processName throws here, is caught below, and yields -1.
                    if (processName.equals(procInfo.processName)) {
                        return procInfo.pid;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Means no running process has that exact name, or the lookup failed.
        return -1;
    }

    public static boolean isMainProcess() {
        return TextUtils.equals(Global.getPackageName(), getProcessName());
    }

    public static boolean isSecondaryProcess() {
        return TextUtils.equals(Constants.packageName, getProcessName());
    }

    public static String getProcessName() {
        // Cached value, including an empty string stored by an earlier call.
        if (processName != null) {
            return processName;
        }
        try {
            processName = ActivityThread.currentProcessName();
        } catch (Throwable e) {
            // fall back to reading /proc below
        }
        // ActivityThread can return null or empty; the field is then overwritten by the /proc read
        // below.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        BufferedReader reader = null;
        try {
            int pid = android.os.Process.myPid();
            // cmdline holds the process name padded with NUL bytes; trim() strips them, since it
            // removes every trailing char up to U+0020.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String line = reader.readLine();
            if (!TextUtils.isEmpty(line)) {
                line = line.trim();
            }
            // The line is cached and returned as read, even when null or empty.
            processName = line;
            return line;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            IOUtils.closeQuietly(reader);
        }
        // Reached only when reading /proc threw; the package name returned is not cached, so the
        // next call tries again.
        if (TextUtils.isEmpty(processName)) {
            ErrorReporter.getInstance().handle(new RuntimeException("Failed to get current process name!"));
        }
        return Global.getPackageName();
    }
}
