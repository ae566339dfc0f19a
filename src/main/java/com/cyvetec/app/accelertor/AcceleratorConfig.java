/*
 * Holds the accelerator's settings, which Gson parses from the JSON string stored under
 * "maaControl" in the config manager; each field initializer is the default for any key that JSON
 * leaves out. load parses that string and falls back to createDefault when the string is empty or
 * parsing yields null. In the mock network environment, when the mock host parses, load then
 * points every host-bearing field at that host. The on/off switches are stored as ints, and
 * isAcceleratorAllowed and isDnsResolveCheck treat only the value 1 as on.
 */
package com.cyvetec.app.accelertor;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.app.KKConfigManager;
import com.cyvetec.comic.network.NetWorkEnvHelper;
import com.cyvetec.library.base.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AcceleratorConfig {
    @SerializedName("isAcceleratorAllowed")
    private int acceleratorAllowed = 1; //是否允许开启加速管理
    @SerializedName("maaWhiteList")
    public List<String> whiteList = new ArrayList<>(); //加速请求白名单列表
    @SerializedName("maaRequestWhiteListTimeoutThreshold")
    public int requestWhiteListTimeoutThreshold = 5; //有效请求超时阈值
    @SerializedName("maaNetworkCheckUrl")
    public String networkCheckUrl = "https://init.reader.example/network_check"; //通过访问指定url校验网速
    @SerializedName("maaNetworkHealthyThreshold")
    public int networkHealthyThreshold = 3;
    @SerializedName("isDNSResolveCheck")
    public int dnsResolveCheck = 1; //是否检测域名解析结果
    @SerializedName("maaNetworkCheckIntervalSeconds")
    public long networkCheckIntervalSeconds = 20; //网络检测间隔时间, 单位 s
    @SerializedName("maaStopCooldownSeconds")
    public long stopCooldownSeconds = 120; // 关闭加速后的时间间隔,这段时间内不再开启,单位 s
    @SerializedName("thresholdWifi")
    public long wifiThreshold = 10000; // wifi的超时阈值, 请求耗时大于该值视为慢网络, 单位：ms
    @SerializedName("thresholdData")
    public long dataThreshold = 10000; // 流量的超时阈值, 请求耗时大于该值视为慢网络, 单位：ms
    @SerializedName("ipMap")
    public Map<String, String> ipMap = new HashMap<>(); //域名与ip映射
    @SerializedName("maaNetworkCheckSleepSeconds")
    public long networkCheckSleepSeconds = 90; // 开启Net Accelerator后，这么多秒内不进行计时，避免并行的非Net Accelerator请求造成计时偏差,单位 s
    @SerializedName("cdnDomainMap")
    public Map<String, String> cdnDomainMap = new HashMap<>();

    public static AcceleratorConfig load() {
        String configSp = KKConfigManager.getInstance().getString("maaControl", "");
        AcceleratorConfig config = null;
        // An empty stored string skips parsing, so a config that was never synced falls back to
        // createDefault below.
        if (!TextUtils.isEmpty(configSp)) {
            config = GsonUtil.fromJson(configSp, AcceleratorConfig.class);
        }
        if (config == null) {
            config = createDefault();
        }
        // When the mock host does not parse to a host, getHost is empty and the config is left
        // unchanged, even in the mock environment.
        Uri mock = Uri.parse(NetWorkEnvHelper.INSTANCE.getMockHost());
        if (NetWorkEnvHelper.INSTANCE.isMockEnv() && !TextUtils.isEmpty(mock.getHost())) {
            config.useHost(mock);
        }

        return config;
    }

    /**
     * In the mock environment the mock host stands for every host named here, like every
     * DomainConfig entry; given as an address (such as 127.0.0.1), it is its own address.
     */
    private void useHost(Uri mock) {
        String host = mock.getHost();
        // An empty map stays empty, which keeps hijack checks off; a non-empty one becomes the
        // single entry host to host, which matches whenever the mock host is an address literal.
        if (!ipMap.isEmpty()) {
            ipMap.clear();
            ipMap.put(host, host);
        }
        if (!whiteList.isEmpty()) {
            whiteList.clear();
            whiteList.add(host);
        }
        if (!TextUtils.isEmpty(networkCheckUrl)) {
            networkCheckUrl = Uri.parse(networkCheckUrl).buildUpon().scheme(mock.getScheme())
                    .encodedAuthority(mock.getEncodedAuthority()).build().toString();
        }
    }

    //获取当前开启加速管理的类型
    public String getChannel() {
        // Returns the same value whatever the fields hold; getMode and the start report both use
        // it.
        return "ECDN";
    }

    //是否开启加速管理
    public boolean isAcceleratorAllowed() {
        return acceleratorAllowed == 1;
    }

    //是否检测域名解析结果
    public boolean isDnsResolveCheck() {
        return dnsResolveCheck == 1;
    }

    /**
     * Used only when no parsable stored config exists. All four default domains map to the same
     * address list. The whitelist holds those four plus one extra host, so requests to that host
     * are timed but never checked for hijacking.
     */
    private static AcceleratorConfig createDefault() {
        AcceleratorConfig config = new AcceleratorConfig();
        config.ipMap.put("api.reader.example", "203.0.113.1,203.0.113.2,203.0.113.3,203.0.113.4");
        config.ipMap.put("sa.reader.example", "203.0.113.1,203.0.113.2,203.0.113.3,203.0.113.4");
        config.ipMap.put("social.reader.example", "203.0.113.1,203.0.113.2,203.0.113.3,203.0.113.4");
        config.ipMap.put("pay.reader.example", "203.0.113.1,203.0.113.2,203.0.113.3,203.0.113.4");

        config.whiteList.add("social.reader.example");
        config.whiteList.add("sa.reader.example");
        config.whiteList.add("pay.reader.example");
        config.whiteList.add("api.reader.example");
        config.whiteList.add("api.readerapp.example");

        return config;
    }
}
