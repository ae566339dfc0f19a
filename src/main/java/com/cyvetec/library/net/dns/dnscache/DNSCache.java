package com.cyvetec.library.net.dns.dnscache;

import android.content.Context;

import com.cyvetec.library.net.dns.dnscache.dnsp.IPDns;
import com.cyvetec.library.net.dns.dnscache.model.HttpDnsPack;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Caches the addresses of hosts for {@link DNSCacheConfig#ttlMillis}, resolving them through an
 * {@link IPDns} (the system resolver unless another is set).
 */
public final class DNSCache {
    /**
     * Whether lookups should go through this cache rather than the system resolver.
     */
    public static volatile boolean isEnable = false;

    private static volatile DNSCache instance;

    private final ConcurrentHashMap<String, Entry> cache = new ConcurrentHashMap<>();
    /**
     * One background thread, so preloads run one after another.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * volatile so a setDns from another thread applies to the next lookup.
     */
    private volatile IPDns dns = new SystemDns();

    private DNSCache() {
    }

    public static synchronized void Init(Context context) {
        AppConfigUtil.init(context);
        // Repeated calls update the context but keep the first instance and its cache.
        if (instance == null) {
            instance = new DNSCache();
        }
    }

    public static DNSCache getInstance() {
        // Calling before Init throws.
        if (instance == null) {
            throw new IllegalStateException("DNSCache.Init must be called first");
        }
        return instance;
    }

    public void setDns(IPDns dns) {
        this.dns = dns;
    }

    /**
     * Resolves the hosts in the background so their first requests find them cached.
     */
    public void preLoadDomains(final String[] hosts) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Null hosts are skipped; the rest resolve one at a time.
                for (String host : hosts) {
                    if (host != null) {
                        lookup(host);
                    }
                }
            }
        });
    }

    /**
     * The addresses of the url's host, resolved now when the cached ones are missing or stale.
     */
    public DomainInfo[] getDomainServerIp(String url) {
        String host = Tools.getHostName(url);
        Entry entry = cache.get(host);
        // Missing or stale entries are resolved on the caller's thread, which waits for DNS.
        if (entry == null || entry.expiresAt < System.currentTimeMillis()) {
            entry = lookup(host);
        }
        // Null when the host cannot be resolved.
        return entry == null ? null : entry.infos;
    }

    private Entry lookup(String host) {
        HttpDnsPack.IP[] ips = dns.resolve(host);
        // A failed lookup drops any old entry, so stale addresses are not served afterwards.
        if (ips == null || ips.length == 0) {
            cache.remove(host);
            return null;
        }
        DomainInfo[] infos = new DomainInfo[ips.length];
        for (int i = 0; i < ips.length; i++) {
            infos[i] = new DomainInfo(host, ips[i].ip);
        }
        // With the default ttl, a host resolved at 1,000,000 ms expires at 1,300,000 ms.
        Entry entry = new Entry(infos, System.currentTimeMillis() + DNSCacheConfig.ttlMillis);
        cache.put(host, entry);
        return entry;
    }

    private static final class Entry {
        final DomainInfo[] infos;
        final long expiresAt;

        Entry(DomainInfo[] infos, long expiresAt) {
            this.infos = infos;
            this.expiresAt = expiresAt;
        }
    }

    private static final class SystemDns implements IPDns {
        @Override
        public HttpDnsPack.IP[] resolve(String host) {
            try {
                InetAddress[] addresses = InetAddress.getAllByName(host);
                HttpDnsPack.IP[] ips = new HttpDnsPack.IP[addresses.length];
                for (int i = 0; i < addresses.length; i++) {
                    ips[i] = new HttpDnsPack.IP();
                    ips[i].ip = addresses[i].getHostAddress();
                    // Seconds, e.g. 300 for the default five minutes; the cache itself goes by
                    // ttlMillis.
                    ips[i].ttl = String.valueOf(DNSCacheConfig.ttlMillis / 1000);
                }
                return ips;
            } catch (UnknownHostException e) {
                // An unresolvable host gives null, which lookup treats as a miss.
                return null;
            }
        }
    }
}
