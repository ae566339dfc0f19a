/*
 * Reads /proc/self/status line by line and keeps three values in a ProcessStatus: virtual size,
 * resident size and thread count. The sizes stay in kB as the file reports them;
 * collectMemoryStatus in CrashInfo later turns them into megabytes. Any field whose line is absent
 * keeps its default of 0.
 */
package com.cyvetec.crash;

import android.text.TextUtils;

import com.cyvetec.library.base.utils.IOUtils;

import java.io.RandomAccessFile;

public class KKMemoryStatus {

    /**
     * vmSize and vmRss are in kB, and threadCount is a plain count.
     */
    public static class ProcessStatus {
        public long vmSize;
        public long vmRss;
        public int threadCount;
    }

    public static ProcessStatus readProcessStatus() {
        ProcessStatus ps = new ProcessStatus();
        RandomAccessFile raf = null;
        try {
            // Opened read-only, and always closed in the finally block.
            raf = new RandomAccessFile("/proc/self/status", "r");
            do {
                String line = raf.readLine();
                if (line == null) {
                    break;
                }
                // VmSize:
                // VmSize:    44428 kB
                //
                // Threads:
                // Threads:    7
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                if (line.startsWith("VmSize") && line.contains("kB")) {
                    // Splitting on runs of whitespace turns "VmSize:    44428 kB" into ["VmSize:",
                    // "44428", "kB"], so index 1 holds the number.
                    String[] vmSizeArr = line.split("\\s+");
                    if (vmSizeArr.length > 1) {
                        // A value that fails to parse throws, and the catch below ends the read.
                        // Fields whose lines come later then stay 0.
                        ps.vmSize = Long.parseLong(vmSizeArr[1]);
                    }
                } else if (line.startsWith("VmRSS:") && line.contains("kB")) {
                    String[] vmSizeArr = line.split("\\s+");
                    if (vmSizeArr.length > 1) {
                        ps.vmRss = Long.parseLong(vmSizeArr[1]);
                    }
                } else if (line.startsWith("Threads:")) {
                    String[] threadArr = line.split("\\s+");
                    if (threadArr.length > 1) {
                        // The Threads line has no unit, so its second token is parsed directly as
                        // an int.
                        ps.threadCount = Integer.parseInt(threadArr[1]);
                    }
                }
            } while (true);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(raf);
        }
        return ps;
    }
}
