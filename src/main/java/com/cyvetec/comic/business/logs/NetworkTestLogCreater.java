package com.cyvetec.comic.business.logs;

import android.os.Handler;
import android.os.Looper;

import com.cyvetec.comic.network.DomainConfig;
import com.cyvetec.library.base.utils.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Writes a network test log for a log upload: for each server domain, its DNS answer and the
 * result and time of one HTTPS request. Results: 0 with the log path, 2005 while a test is
 * running, 2006 when the log cannot be written.
 */
public class NetworkTestLogCreater {

    public interface LogCreateListener {
        void onResult(int errorCode, String logPath);
    }

    private static final int CODE_SUCCESS = 0;
    private static final int CODE_RUNNING = 2005;
    private static final int CODE_WRITE_FAILED = 2006;
    private static final int TIMEOUT_MS = 10_000;

    private static final NetworkTestLogCreater INSTANCE = new NetworkTestLogCreater();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean running;

    private NetworkTestLogCreater() {
    }

    public static NetworkTestLogCreater getInstance() {
        return INSTANCE;
    }

    public void start(final LogCreateListener listener) {
        synchronized (this) {
            if (running) {
                deliver(listener, CODE_RUNNING, null);
                return;
            }
            running = true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File log = new File(FileUtils.getCacheDir(), "network_test.log");
                int code = CODE_SUCCESS;
                try {
                    writeLog(log);
                } catch (IOException e) {
                    code = CODE_WRITE_FAILED;
                }
                synchronized (NetworkTestLogCreater.this) {
                    running = false;
                }
                deliver(listener, code, code == CODE_SUCCESS ? log.getAbsolutePath() : null);
            }
        }, "NetworkTestLog").start();
    }

    private void deliver(final LogCreateListener listener, final int code, final String path) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(code, path);
            }
        });
    }

    private void writeLog(File log) throws IOException {
        Set<String> hosts = new LinkedHashSet<>();
        for (DomainConfig config : DomainConfig.values()) {
            String host = config.getProduct();
            int slash = host.indexOf('/');
            hosts.add(slash >= 0 ? host.substring(0, slash) : host);
        }
        try (Writer writer = new FileWriter(log, false)) {
            writer.write("network test " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + "\n");
            for (String host : hosts) {
                writer.write("\n[" + host + "]\n");
                try {
                    for (InetAddress address : InetAddress.getAllByName(host)) {
                        writer.write("dns: " + address.getHostAddress() + "\n");
                    }
                } catch (IOException e) {
                    writer.write("dns failed: " + e + "\n");
                }
                long start = System.currentTimeMillis();
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL("https://" + host + "/").openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    int status = connection.getResponseCode();
                    writer.write("https: " + status + " in " + (System.currentTimeMillis() - start) + " ms\n");
                } catch (IOException e) {
                    writer.write("https failed after " + (System.currentTimeMillis() - start) + " ms: " + e + "\n");
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }
    }
}
