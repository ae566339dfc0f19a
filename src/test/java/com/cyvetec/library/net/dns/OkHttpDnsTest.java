package com.cyvetec.library.net.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.cyvetec.library.net.dns.dnscache.DNSCache;
import com.cyvetec.library.net.dns.dnscache.DNSCacheConfig;
import com.cyvetec.library.net.dns.dnscache.DomainInfo;
import com.cyvetec.library.net.dns.dnscache.model.HttpDnsPack;
import com.dordero.asia.fareast.backend.LocalBackend;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Host name resolution of the app's HTTP client, and the cache of resolved hosts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OkHttpDnsTest {

    private static final String APP_HOST = "api.comic.example";

    @Test
    public void theAppsResolverSendsItsHostToTheBackendAndOthersToTheSystem() throws Exception {
        // Only the app's host resolves here, to loopback; every other host gets null.
        NetDns netDns = host -> APP_HOST.equals(host)
                ? Collections.singletonList(InetAddress.getLoopbackAddress()) : null;
        OkHttpClient client = new OkHttpClient.Builder().dns(new OkHttpDns(netDns)).build();
        try (LocalBackend backend = LocalBackend.start()) {
            HttpUrl base = HttpUrl.parse(backend.baseUrl());
            // The URL keeps the local backend's port but swaps in the app's host, so the call only
            // gets through if OkHttpDns used the resolver's address.
            HttpUrl url = base.newBuilder().host(APP_HOST).encodedPath("/v1/ironman/discovery_v2/tab_list").build();
            try (Response r = client.newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals(200, r.code());
            }
            assertEquals(1, backend.requestCount());
        }
        // A null answer from the resolver falls back to the system lookup, which resolves
        // localhost.
        assertEquals(InetAddress.getLoopbackAddress(), new OkHttpDns(netDns).lookup("localhost").get(0));
        try {
            // With no resolver and no system answer, the lookup throws with this fixed message.
            new OkHttpDns(null).lookup("no-such-host.invalid");
            fail("resolved an invalid host");
        } catch (UnknownHostException e) {
            assertEquals("UnknownHostException from dns...", e.getMessage());
        }
    }

    @Test
    public void resolvedHostsAreKeptForTheTtlAndFailuresAreNot() {
        List<String> asked = new ArrayList<>();
        DNSCache.Init(RuntimeEnvironment.getApplication());
        DNSCache cache = DNSCache.getInstance();
        cache.setDns(host -> {
            asked.add(host);
            if (host.startsWith("down.")) {
                return null;
            }
            HttpDnsPack.IP ip = new HttpDnsPack.IP();
            // The last octet counts the lookups made so far, so a fresh lookup shows up in the
            // address.
            ip.ip = "192.0.2." + asked.size();
            return new HttpDnsPack.IP[]{ip};
        });
        long ttl = DNSCacheConfig.ttlMillis;
        try {
            DomainInfo[] first = cache.getDomainServerIp("https://" + APP_HOST + "/v1/comic");
            assertEquals(APP_HOST, first[0].host);
            // The same host, without a scheme and with another path, must return the very same
            // cached array without a second lookup.
            assertSame(first, cache.getDomainServerIp(APP_HOST + "/v2/topic"));
            assertEquals(1, asked.size());

            // A null answer is not cached: both calls ask again, making three lookups in all.
            assertNull(cache.getDomainServerIp("https://down.example/"));
            assertNull(cache.getDomainServerIp("https://down.example/"));
            assertEquals(3, asked.size());

            // A negative TTL expires every entry at once, so the fourth and fifth lookups each ask
            // afresh.
            DNSCacheConfig.ttlMillis = -1;
            assertEquals("192.0.2.4", cache.getDomainServerIp("https://cdn.comic.example/a.png")[0].ip);
            assertEquals("192.0.2.5", cache.getDomainServerIp("https://cdn.comic.example/b.png")[0].ip);
        } finally {
            // The TTL is a static shared by every cache user, so it is put back even when an
            // assert fails.
            DNSCacheConfig.ttlMillis = ttl;
        }
    }
}
