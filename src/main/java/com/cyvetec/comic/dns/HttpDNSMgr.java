/*
 * Wraps the DNS cache library in a lazily created singleton that configures it during
 * construction. Initialization builds the cloud-config URL from the API base URL, attaches device
 * and session headers, and records the build version. It then initializes DNSCache and preloads
 * the host names of every domain in the support list. After that, getDomainInfos asks the cache
 * for the server IPs of a URL and returns null if the lookup throws.
 */
package com.cyvetec.comic.dns;

import android.app.Application;

import com.cyvetec.KKMHApp;
import com.cyvetec.app.Client;
import com.cyvetec.comic.rest.APIRestClient;
import com.cyvetec.comic.rest.AppInfoModel;
import com.cyvetec.image.ImageQualityManager;
import com.cyvetec.library.businessbase.CookieMgr;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.net.dns.dnscache.DNSCache;
import com.cyvetec.library.net.dns.dnscache.DNSCacheConfig;
import com.cyvetec.library.net.dns.dnscache.DomainInfo;
import com.cyvetec.library.net.dns.dnscache.Tools;
import com.cyvetec.user.kkdid.KkdidManager;

import java.util.HashMap;

public final class HttpDNSMgr {
    private static HttpDNSMgr instance = null;
    /**
     * Uses double-checked locking. Only the first call's application is used, and later arguments
     * are ignored once the instance exists.
     */
    public static HttpDNSMgr getInstance(Application application) {
        if (instance == null) {
            synchronized(HttpDNSMgr.class) {
                if (instance == null) {
                    instance = new HttpDNSMgr(application);
                }
            }
        }
        return instance;
    }

    Application application;
    /**
     * The constructor is public, so constructing directly also runs the full init and configures
     * DNSCache again.
     */
    public HttpDNSMgr(Application application) {
        init(application);
    }

    private boolean initialized = false;
    private void init(Application application) {
        initialized = true;
        this.application = application;

        String baseUrl =  APIRestClient.getInstance().getBaseUrl();
        String configUrl = "";
        // Removes one trailing slash before appending the path. For example, a base of api/ gives
        // api/v2/app/app_cloud_config/list rather than api//v2/app/app_cloud_config/list.
        if (baseUrl.endsWith("/")) {
            configUrl = baseUrl.substring(0, baseUrl.length() - 1) + "/v2/app/app_cloud_config/list";
        } else {
            configUrl = baseUrl + "/v2/app/app_cloud_config/list";
        }
        LogUtil.logErrorTagged("HttpDNS", "config url = " + configUrl);
        // The header values are read once, here. Later changes to the cookie, low-traffic flag or
        // other values are not pushed to the DNS cache by this class.
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("Cookie", CookieMgr.getInstance().getCookieString());
        headerMap.put("X-Device", Client.getPrefixedAndroidId());
        headerMap.put("User-Agent", Client.getUserAgent());
        headerMap.put("Muid", Client.getEncodedSerial());
        headerMap.put("KKDID", KkdidManager.getStoredKkdid());
        headerMap.put("Package-Id", KKMHApp.getInstance().getPackageName());
        headerMap.put("Lower-Flow", ImageQualityManager.getInstance().isLowTrafficEnabled() ? "Yes" : "No");
        headerMap.put("App-Info", AppInfoModel.getBase64String());

        // The version and config URL are set before DNSCache.Init, and preloading comes after it
        // because preLoadDomains goes through DNSCache.getInstance().
        DNSCacheConfig.SetVersionCode(Client.buildVersion);
        DNSCacheConfig.SetConfigApiUrl(configUrl, headerMap);
        DNSCache.Init(this.application);
        preloadDomains(DNSCacheConfig.domainSupportList.toArray(new String[DNSCacheConfig.domainSupportList.size()]));
    }

    /**
     * Maps each entry through Tools.getHostName in order, so output index i matches input index i.
     * A null array throws.
     */
    public String[] resolveHostNames(String[] domains) {
        String[] hosts = new String[domains.length];
        for (int i = 0; i < domains.length; i++) {
            hosts[i] = Tools.getHostName(domains[i]);
        }
        return hosts;
    }

    private void preloadDomains(String[] domains) {
        if (!this.initialized) {
            return;
        }

        DNSCache.getInstance().preLoadDomains(resolveHostNames(domains));
    }

    public boolean isDnsCacheEnabled() {
        // Reads the library's static isEnable flag directly, whether or not this manager has
        // initialized.
        return DNSCache.isEnable;
    }

    public DomainInfo[] getDomainInfos(String url) {
        // Returns null before init and also when the cache lookup throws, so callers must handle
        // null.
        if (!initialized) {
            return null;
        }
        try {
            return DNSCache.getInstance().getDomainServerIp(url);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
