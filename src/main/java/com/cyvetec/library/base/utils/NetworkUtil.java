/*
 * Answers questions about the device's network, SIM operator and reachability in two families. The
 * *Recorded methods read the last state kept by NetWorkStatusRecord.INSTANCE. The other methods
 * query ConnectivityManager and TelephonyManager through Global at call time. getNetworkClass and
 * getRecordedNetworkClass build on the type methods: they turn a mobile connection into a finer
 * class string and pass WIFI, Disconnect or Unknown through unchanged. Further helpers collect DNS
 * servers (system properties first, then per-network link properties), time DNS lookups and TCP
 * connects, run ping as a shell command, and read the wlan0 hardware address, most of them
 * catching exceptions and returning a default value instead of throwing.
 */
package com.cyvetec.library.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.manager.net.NetWorkStatusRecord;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NetworkUtil {

    /**
     * 返回net status record 最近的一次连接时的状态
     *
     * @return boolean
     */
    public static boolean isNetworkConnectedRecorded() {
        // Reads the cached flag instead of asking the system, so its answer can differ from
        // isNetworkAvailable, which queries ConnectivityManager at call time.
        return NetWorkStatusRecord.INSTANCE.isNetAvailable();
    }

    /**
     * 当前是否是wifi连接状态
     *
     * @return boolean
     */
    public static boolean isWifiConnectedRecorded() {
        return NetWorkStatusRecord.INSTANCE.isWifi();

    }

    /**
     * 当前是否是移动网络连接
     *
     * @return boolean
     */
    public static boolean isMobileConnectedRecorded() {
        return NetWorkStatusRecord.INSTANCE.isMobile();
    }

    /**
     * 获取记录的网络类型
     *
     * @return 网络类型
     */
    public static String getRecordedNetworkType() {
        return NetWorkStatusRecord.INSTANCE.getNetworkType();
    }

    /**
     * 获取记录的移动网络类型
     *
     * @return 移动网络类型
     */
    public static String getRecordedMobileType() {
        return NetWorkStatusRecord.INSTANCE.getNetworkSubType();
    }


    /**
     * Queries the active network on each call and is true only when one exists and reports
     * isAvailable; a missing service or any exception is logged and yields false.
     */
    public static boolean isNetworkAvailable() {
        boolean res = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) Global.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                res = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static boolean isWifi() {
        // Makes a fresh system query through getNetworkType on each call, so it is false for
        // Disconnect and Unknown as well as for a mobile connection.
        return "WIFI".equals(getNetworkType());
    }

    public static boolean isMobile() {
        return "Mobile".equals(getNetworkType());
    }

    /**
     * 获取网络连接类型
     *
     * @return "WIFI", "Mobile", "Disconnect", "Unknown"
     */
    public static String getNetworkType() {
        // Unknown remains when an available active network is neither TYPE_WIFI nor TYPE_MOBILE,
        // and the catch block also sets it.
        String netWorkType = "Unknown";
        try {
            ConnectivityManager cm = (ConnectivityManager) Global.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    netWorkType = "WIFI";
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    netWorkType = "Mobile";
                }
            } else {
                // Reached both when there is no active network and when one exists but is not
                // available.
                netWorkType = "Disconnect";
            }
        } catch (Exception e) {
            e.printStackTrace();
            netWorkType = "Unknown";
        }
        return netWorkType;
    }

    /**
     * 获取移动网络类型，2g，3g，4g
     *
     * @return 2G/3G/4G/unknown
     */
    public static String getMobileNetworkClass() {
        String res = "unknown";
        try {
            ConnectivityManager cm = (ConnectivityManager) Global.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // Only a non-null active network is required and its type is not checked here, so
            // getNetworkClass calls this only after the type is Mobile.
            if (netInfo != null) {
                TelephonyManager manager = (TelephonyManager) Global.getSystemService(Context.TELEPHONY_SERVICE);
                // getNetworkClass is looked up and invoked by reflection with the active network's
                // subtype as its int argument; a null result leaves res as unknown, and because
                // Throwable is caught, reflection failures or a bad cast also end in unknown.
                Method method = ReflectUtils.findMethod(manager.getClass(), "getNetworkClass", int.class);
                Integer networkClass = (Integer) ReflectUtils.invokeMethod(
                        method, manager, netInfo.getSubtype());
                if (networkClass != null) {
                    // Class values 1, 2 and 3 map to 2G, 3G and 4G; any other value, such as 0 or
                    // 4, gives unknown.
                    switch (networkClass) {
                        case 1:
                            res = "2G";
                            break;
                        case 2:
                            res = "3G";
                            break;
                        case 3:
                            res = "4G";
                            break;
                        default:
                            res = "unknown";
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 获取网络类型(优先使用记录值)
     *
     * @return string
     */
    public static String getRecordedNetworkClass() {
        // Same decision as getNetworkClass but taken from the record: a recorded type of Mobile
        // returns the recorded subtype string, and Disconnect or Unknown is returned unchanged.
        String networkClass;
        String type = getRecordedNetworkType();
        if ("WIFI".equals(type)) {
            networkClass = "WIFI";
        } else if ("Mobile".equals(type)) {
            networkClass = getRecordedMobileType();
        } else {
            networkClass = type;
        }
        return networkClass;
    }

    /**
     * 获取网络类型
     *
     * @return string
     */
    public static String getNetworkClass() {
        String networkClass;
        // Each call queries the system: a mobile connection whose reflected class is 3 returns 4G,
        // a wifi connection returns WIFI, and no network returns Disconnect.
        String type = getNetworkType();
        if ("WIFI".equals(type)) {
            networkClass = "WIFI";
        } else if ("Mobile".equals(type)) {
            networkClass = getMobileNetworkClass();
        } else {
            networkClass = type;
        }
        return networkClass;
    }

    /**
     * 获得sim卡运营商Id
     * 1      中国移动
     * 2      中国电信
     * 3      中国联通
     * 20     其他运营商
     * 0      未知运营商
     *
     * @return sim卡运营商Id
     */
    public static int getSimCarrierId() {
        // 0 is the result both when the SIM operator string is empty and when the service lookup
        // throws, so callers cannot tell those cases apart.
        int carrierId = 0;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) Global.getSystemService(Context.TELEPHONY_SERVICE);
            String simOperator = telephonyManager.getSimOperator();
            // 未取到运营商时返回0
            if (TextUtils.isEmpty(simOperator)) {
                return carrierId;
            }
            // The operator string is matched exactly, and any non-empty code not listed below gets
            // 20.
            switch (simOperator) {
                case "46000":
                case "46002":
                case "46007":
                    // 中国移动
                    carrierId = 1;
                    break;
                case "46001":
                    // 中国联通
                    carrierId = 3;
                    break;
                case "46003":
                    // 中国电信
                    carrierId = 2;
                    break;
                default:
                    // 其他运营商
                    carrierId = 20;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return carrierId;
    }

    /**
     * 获取sim卡运营商中文名
     *
     * @return sim卡运营商中文名
     */
    public static String getSimOperatorName() {
        String simOperatorName;
        // Ids 20 and 0 both fall to the default branch, so "other operator" and "unknown operator"
        // share one name here.
        switch (getSimCarrierId()) {
            case 1:
                simOperatorName = "中国移动";
                break;
            case 2:
                simOperatorName = "中国电信";
                break;
            case 3:
                simOperatorName = "中国联通";
                break;
            default:
                simOperatorName = "未知运营商";
        }
        return simOperatorName;
    }


    /**
     * 返回dns服务器列表，多个dns用,拼接
     *
     * @return string
     */
    public static String getDnsServers() {

        // System properties are tried first. The per-network lookup runs only when they give
        // nothing and the API level is at least Lollipop, where getAllNetworks and
        // getLinkProperties exist; below that an empty string is returned.
        String dns = getDnsFromSystemProperties();
        if (!dns.isEmpty()) {
            return dns;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getDnsFromNetworks();
        }

        return "";
    }

    /**
     * 通过SystemProperties获取dns
     *
     * @return string
     */
    private static String getDnsFromSystemProperties() {
        StringBuilder sb = new StringBuilder();
        try{
            // SystemProperties is reached by reflection and its static get is invoked with a null
            // receiver; if reflection throws, the exception is logged and whatever was collected
            // so far is returned.
            Method method = Class.forName("android.os.SystemProperties").getMethod("get", new Class[]{String.class});
            String[] dnsNames = new String[]{"net.dns1", "net.dns2", "net.dns3", "net.dns4"};
            for (String dnsName : dnsNames) {
                String dns = (String) method.invoke(null, new Object[]{dnsName});
                if (dns != null && !dns.equals("")) {
                    // Each value is prefixed with a comma and the first comma is dropped
                    // afterwards: if dns1 is a and dns3 is b, the result is "a,b", and empty keys
                    // are skipped.
                    sb.append(",");
                    sb.append(dns);
                }
            }
            if(sb.length() > 0){
                sb.deleteCharAt(0);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 通过ConnectivityManager的LinkProperties获取dns
     *
     * @return string
     */
    private static String getDnsFromNetworks() {
        ArrayList<String> allDns = new ArrayList<>();
        ConnectivityManager cm = (ConnectivityManager) Global.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return "";
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null)
            return "";
        // Every network with the same transport type as the active one contributes its DNS
        // servers, so two matching networks are merged into one list and duplicates are kept.
        Network[] networks = cm.getAllNetworks();
        if (networks == null)
            return "";
        for (Network network : networks) {
            NetworkInfo info = cm.getNetworkInfo(network);
            if (info == null)
                continue;
            if (info.getType() == networkInfo.getType()) {
                LinkProperties prop = cm.getLinkProperties(network);
                // A matching network with null link properties ends the whole lookup with an empty
                // string, discarding servers already gathered.
                if (prop == null)
                    return "";
                for (InetAddress dns : prop.getDnsServers()) {
                    allDns.add(dns.getHostAddress());
                }
            }
        }
        return TextUtils.join(",", allDns);
    }

    /**
     * 解析域名，并返回耗时时间
     *
     * @param host 域名
     * @return map 长度为2，map.get("remoteInet") 代表ip地址，map.get("timeUsage") 代表域名解析消耗的时间
     */
    public static Map<String, Object> resolveHostWithTime(String host) {
        // Both keys are always put. On success remoteInet holds the addresses and timeUsage holds
        // the elapsed milliseconds as a string, e.g. "42". On UnknownHostException remoteInet is
        // null but timeUsage still holds the time spent failing. Other exceptions are not caught
        // and propagate.
        Map<String, Object> map = new HashMap<>();
        InetAddress[] remoteInet = null;
        String timeUsage = null;
        long start = 0L;
        try {
            start = System.currentTimeMillis();
            remoteInet = InetAddress.getAllByName(host);
            if (null != remoteInet) {
                long timeStamp = System.currentTimeMillis() - start;
                timeUsage = timeStamp + "";
            }
        } catch (UnknownHostException e) {
            try {
                long timeStamp = System.currentTimeMillis() - start;
                timeUsage = timeStamp + "";
            }finally {
                e.printStackTrace();
            }
            remoteInet = null;
        }finally {
            map.put("remoteInet", remoteInet);
            map.put("timeUsage", timeUsage);
        }
        return map;
    }

    /**
     * 测试host（ip）和端口
     *
     * @param ip      ip
     * @param port    端口号
     * @param timeout 超时时间
     * @return 连接耗时(毫秒)，失败返回-1
     */
    public static int measureConnectTime(String ip, int port, int timeout) {
        // -1 means the connect failed or threw. The timing starts before the socket is created,
        // and timeout is in milliseconds, with 0 meaning no limit for Socket.connect.
        int timeUsed = -1;
        Socket sock = null;
        try {
            long startTime = System.currentTimeMillis();
            sock = new Socket();
            // InetSocketAddress resolves a hostname here, so when a name is passed instead of an
            // IP, the DNS lookup time is included in the measured value.
            SocketAddress socketAddress = new InetSocketAddress(ip, port);
            sock.connect(socketAddress, timeout);
            timeUsed = (int) (System.currentTimeMillis() - startTime);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sock != null) {
                try {
                    // Runs whether or not the connect succeeded, so the socket is closed on both
                    // paths.
                    sock.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return timeUsed;
    }


    /**
     * Runs a command in a new process and returns its standard output line by line; standard error
     * is not read.
     */
    private static class Ping {

        /**
         * 执行命令并读取输出
         *
         * @param command 命令
         * @return 命令输出的每一行
         * @throws Exception ex
         */
        public static List<String> executeCommand(String command) throws Exception {
            // 去除多余的空格
            command = command.trim();
            // 执行命令返回Process
            Process process = Runtime.getRuntime().exec(command);
            // 当前线程等待，直到此命令执行完成
            process.waitFor();
            // 获取命令结果的输入流
            InputStream is = process.getInputStream();
            // Reading starts only after waitFor returns, so the list holds the command's complete
            // standard output.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            // 输出结果
            List<String> allData = new ArrayList<>();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                allData.add(line);
            }
            bufferedReader.close();
            return allData;
        }
    }

    /**
     * ping 目标主机
     *
     * @param host    ip
     * @param count   包数量
     * @param timeout 超时时间
     * @return ping输出的每一行
     */
    public static List<String> getPingResult(String host, int count, int timeout) throws Exception {
        // Runtime.exec splits this string on whitespace, so host must be a single token. Host h,
        // count 3 and timeout 5 give "timeout 5 ping -c3 h", where the timeout utility bounds the
        // whole ping in seconds.
        String command = "timeout " + timeout + " ping -c" + count + " " + host;
        return Ping.executeCommand(command);
    }


    /**
     * 获取wlan0网卡的MAC地址
     *
     * @return string
     */
    public static String getMacAddress() {
        // Returns an empty string when no interface named wlan0 exists, when it has no hardware
        // address, or when any exception occurs.
        String macSerial = "";
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {   //忽略大小写匹配wlan0
                    byte[] macBytes = nif.getHardwareAddress();

                    if (macBytes == null) {
                        return "";
                    }

                    //每个字节转成16进制，用:连接
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Bytes are masked to 0..255 and printed without zero padding, so bytes
                        // 0x0A and 0xFF become "a:ff", not "0a:ff"; the trailing colon is removed
                        // below.
                        res1.append(Integer.toHexString(b & 0xFF) + ":");
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }
        } catch (Exception ex) {
            // 忽略异常，返回空串
        }
        return macSerial;
    }

}
