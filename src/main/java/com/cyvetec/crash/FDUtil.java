/*
 * Counts resources the current process holds by reading the Linux /proc filesystem. getOpenFdCount
 * counts the entries in the process's fd directory. The two TCP methods count the data lines of
 * its net/tcp and net/tcp6 tables through countConnections. Each method returns 0 when its source
 * is missing or cannot be read.
 */
package com.cyvetec.crash;

import android.os.Process;
import android.text.TextUtils;

import com.cyvetec.library.base.utils.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class FDUtil {
    private static final HashMap<String, List<String>> cache = new HashMap<>();

    public static int getOpenFdCount() {
        final String pid = String.valueOf(Process.myPid());
        // Each entry under /proc/<pid>/fd stands for one open file descriptor, so the number of
        // entries is the count.
        File fd = new File("/proc/" + pid + "/fd");
        if (!fd.exists() || !fd.isDirectory()) {
            return 0;
        }
        File[] fds = fd.listFiles();
        // listFiles returns null when the directory cannot be read, and that is reported as 0 as
        // well.
        if (fds == null) {
            return 0;
        }
        return fds.length;
    }

    public static int getTcpConnectionCount() {
        String path = "/proc/" + Process.myPid() + "/net/tcp";
        return countConnections(path);
    }

    public static int getTcp6ConnectionCount() {
        String path = "/proc/" + Process.myPid() + "/net/tcp6";
        return countConnections(path);
    }

    // Counts the lines of the file, skipping empty lines and the "sl" header line
    private static int countConnections(String path) {
        // The table starts with a header line beginning "sl" and then has one line per socket. So
        // a header plus three socket lines gives 3.
        int count = 0;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(path));
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                if (!TextUtils.isEmpty(line) && !line.trim().startsWith("sl")) {
                    count++;
                }
            }
        } catch (IOException ignore) {

        } finally {
            IOUtils.closeQuietly(br);
        }

        return count;
    }
}
