/*
 * Turns a native crash into a Java-style report. It gathers process details from /proc/<pid>/maps
 * and helper counters into the shared crash-info map. It builds a combined native-plus-Java stack
 * trace and sets it on the exception. It then either dispatches the exception to the app's
 * uncaught-exception path or reports it and ends the process. A static flag makes the main-process
 * dispatch happen at most once.
 */
package com.cyvetec.crash.interceptor;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.cyvetec.comic.business.logs.CrashHandleManager;
import com.cyvetec.crash.FDUtil;
import com.cyvetec.crash.NativeCrashInterceptor;
import com.cyvetec.crash.NativeCrashInterceptorChain;
import com.cyvetec.crash.exception.NativeCrashHandler;
import com.cyvetec.crash.exception.NativeException;
import com.cyvetec.library.base.utils.ErrorReporter;
import com.cyvetec.library.base.utils.IOUtils;
import com.cyvetec.library.base.utils.JSONUtils;
import com.cyvetec.library.businessbase.util.Utility;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JavaCrashConverterInteceptor implements NativeCrashInterceptor {

    /**
     * Set only just before the main-process dispatch; later crashes then skip this interceptor
     * entirely.
     */
    private static volatile boolean handled = false;

    @Override
    public void intercept(NativeCrashInterceptorChain chain) {
        // Returning here skips chain.proceed(), so no later interceptor runs once a crash has been
        // dispatched.
        if (handled) {
            return;
        }
        convertCrash(chain, chain.getException());
    }

    private void convertCrash(NativeCrashInterceptorChain chain,
                              NativeException ex) {
        Log.d("JavaCrashConverter", "start read maps");
        List<MapInfo> maps = readMaps();
        Log.d("JavaCrashConverter", "read maps");
        Map crashInfoMap = CrashHandleManager.getInstance().getCrashInfoMap();
        crashInfoMap.put("realThread", ex.getThreadName());
        crashInfoMap.put("loadedSo", JSONUtils.toJsonArray(collectSoNames(maps)).toString());
        crashInfoMap.put("totalCrashCount", "" + NativeCrashHandler.getTotalCrashCount());
        // The crash time is read as epoch milliseconds and kept to clock time only, e.g. a crash
        // at 14:03:27 on any day gives "14:03:27".
        crashInfoMap.put("crashTime", new SimpleDateFormat("HH:mm:ss").format(new Date(ex.getCrashTime())));
        crashInfoMap.put("fdSize", String.valueOf(FDUtil.getOpenFdCount()));

        crashInfoMap.put("tcpCount",
                String.valueOf(FDUtil.getTcpConnectionCount()));
        crashInfoMap.put("tcp6Count",
                String.valueOf(FDUtil.getTcp6ConnectionCount()));
        crashInfoMap.put("process", Utility.getProcessName());
        // The mapping whose inclusive range holds the faulting address is recorded as "start-end:
        // path" in hex; nothing is added when no mapping matches.
        MapInfo addrMapInfo = findMapInfo(maps, ex.getCrashAddress());
        if (addrMapInfo != null) {
            crashInfoMap.put("crashedAddrMapInfo", addrMapInfo.toString());
        }

        Thread realThread = findThreadByName(ex.getThreadName());
        StackTraceElement[] nativeTraces = readNativeTraces();
        StackTraceElement[] javaTraces = getThreadStackTrace(realThread);

        StackTraceElement[] stackTraceElements;
        // With both traces present, 3 native and 5 Java frames give a 10-slot array: a "Native
        // traces:" marker at 0, native frames at 1..3, a "Java traces:" marker at 4, and Java
        // frames at 5..9.
        if (nativeTraces.length > 0 && javaTraces.length > 0) {
            stackTraceElements =
                    new StackTraceElement[nativeTraces.length + javaTraces.length + 2];
            stackTraceElements[0] = new StackTraceElement("", "Native traces:", "", -2);
            System.arraycopy(nativeTraces, 0, stackTraceElements, 1, nativeTraces.length);
            stackTraceElements[nativeTraces.length + 1] =
                    new StackTraceElement("", "Java traces:", "", -1);
            System.arraycopy(javaTraces, 0, stackTraceElements, nativeTraces.length + 2,
                    javaTraces.length);
        } else {
            // If only one side has frames, it is used alone; if both are empty, the exception gets
            // an empty trace.
            stackTraceElements = nativeTraces.length > 0 ? nativeTraces : javaTraces;
        }
        ex.setStackTrace(stackTraceElements);

        Log.d("JavaCrashConverter", "start upload crash files");
        Log.d("JavaCrashConverter", "crash files uploaded");

        reportCrash(ex, realThread, chain);
    }

    private void reportCrash(NativeException ex, Thread realThread,
                             NativeCrashInterceptorChain chain) {
        if (Utility.isMainProcess()) {
            // Without a matching live thread, the crash is attributed to the thread running this
            // interceptor.
            Thread t = realThread != null ? realThread : Thread.currentThread();
            // Marked before dispatch, so a crash raised during dispatch that reaches this
            // interceptor returns early.
            handled = true;
            CrashHandleManager.getInstance().dispatchUncaughtException(t, ex);
        } else {
            ErrorReporter.getInstance().report(ex);
            // The 10-second pause runs before exit, giving the reporter time to work before
            // System.exit ends the process.
            SystemClock.sleep(10000);
            System.exit(-1);
        }
        // Reached after the main-process dispatch; in the other branch System.exit terminates the
        // process first.
        chain.proceed();
    }

    private MapInfo findMapInfo(List<MapInfo> maps, long addr) {
        for (MapInfo mapInfo : maps) {
            if (mapInfo.contains(addr)) {
                return mapInfo;
            }
        }
        return null;
    }

    private static StackTraceElement[] getThreadStackTrace(Thread thread) {
        if (thread == null) {
            return new StackTraceElement[0];
        }
        StackTraceElement[] stackTrace = thread.getStackTrace();
        if (stackTrace == null) {
            return new StackTraceElement[0];
        }
        return stackTrace;
    }

    private static StackTraceElement[] readNativeTraces() {
        BufferedReader reader = null;
        String line;
        List<StackTraceElement> lines = new ArrayList<>();
        try {
            reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(NativeCrashHandler.getNativeTraceFile())));
            while ((line = reader.readLine()) != null) {
                // Each raw line of the native trace file becomes one pseudo-frame whose method
                // name holds the text. A read failure keeps the lines read so far, possibly none.
                lines.add(new StackTraceElement("", line, "", -2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(reader);
        }

        StackTraceElement[] stackTraces = new StackTraceElement[lines.size()];
        lines.toArray(stackTraces);
        return stackTraces;
    }

    /**
     * Among live threads with the given name, the one with the highest id wins. Ids not above 0
     * are never picked, and the result is null when nothing matches, including for a null name.
     */
    public static Thread findThreadByName(String threadName) {
        long maxTid = 0;
        Thread realThread = null;
        Set<Thread> threads = Thread.getAllStackTraces().keySet();
        for (Thread thread : threads) {
            if (thread.getName().equals(threadName)) {
                if (thread.getId() > maxTid) {
                    realThread = thread;
                    maxTid = thread.getId();
                }
            }
        }
        return realThread;
    }

    private List<MapInfo> readMaps() {
        int pid = android.os.Process.myPid();
        // Reads this process's own memory map; a parse or I/O error stops the loop and returns the
        // entries gathered so far.
        String mapFile = "/proc/" + pid + "/maps";
        List<MapInfo> maps = new ArrayList<>();
        BufferedReader reader = null;
        String line = null;
        try {
            reader = new BufferedReader(new FileReader(mapFile));
            while ((line = reader.readLine()) != null) {
                MapInfo mapInfo = MapInfo.parse(line);
                if (mapInfo != null) {
                    maps.add(mapInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(reader);
        }
        return maps;
    }

    private static Set<String> collectSoNames(List<MapInfo> maps) {
        Set<String> names = new HashSet<>();
        for (MapInfo mapInfo : maps) {
            // Only .so mappings outside /system are counted; a HashSet collapses the several
            // mappings one library usually has.
            if (mapInfo.isSharedObject() && !mapInfo.isSystemLibrary()) {
                int index = mapInfo.path.lastIndexOf("/");
                // This requires a slash that is neither the first nor the last character. For
                // example, "/data/app/x/lib/arm64/libfoo.so" yields "libfoo.so", while "libfoo.so"
                // with no directory is skipped.
                if (index > 0 && index < mapInfo.path.length() - 1) {
                    names.add(mapInfo.path.substring(index + 1));
                }
            }
        }
        return names;
    }

    private static class MapInfo {
        long start;
        long end;
        String path;

        public boolean isSharedObject() {
            return this.path.endsWith(".so");
        }

        public boolean isSystemLibrary() {
            return this.path.endsWith(".so") && this.path.startsWith("/system");
        }

        public boolean contains(long addr) {
            // Both bounds are inclusive, so an address equal to end also matches.
            return addr >= this.start && addr <= this.end;
        }

        @Override
        public String toString() {
            return String.format("%x-%x: %s", start, end, path);
        }

        public static MapInfo parse(String line) {
            if (TextUtils.isEmpty(line)) {
                return null;
            }

            // Limiting the split to 6 keeps a path containing spaces whole in the last field;
            // lines with fewer fields, such as mappings with no path, are rejected.
            String[] parts = line.split("\\s+", 6);
            if (parts == null || parts.length != 6) {
                return null;
            }

            String[] addrRangeSplit = parts[0].split("-");
            if (addrRangeSplit == null || addrRangeSplit.length != 2) {
                return null;
            }
            MapInfo mapInfo = new MapInfo();
            // Both bounds parse as hex, e.g. "7f00-7f10" gives start 0x7f00 and end 0x7f10; a
            // malformed number throws and ends the read in readMaps.
            mapInfo.start = Long.parseLong(addrRangeSplit[0], 16);
            mapInfo.end = Long.parseLong(addrRangeSplit[1], 16);
            mapInfo.path = parts[5];

            return mapInfo;
        }
    }
}
