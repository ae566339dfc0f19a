package com.cyvetec.library.net.filter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvetec.library.net.interceptor.INetFilter;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * Which requests the app's interceptors and code handlers act on: their white list holds the base
 * URLs of the app's domains (DomainConfig.getAllUrlList()) and each request is checked by its host.
 */
public class NetFilterManagerTest {

    /**
     * The white list is enabled and holds whole base URLs. The filter lambda only hands back that
     * config.
     */
    private static INetFilter whiteList(String... urls) {
        NetFilterConfigBuilder config = NetFilterConfigBuilder.Companion.create()
                .setWhiteListEnabled(true)
                .setWhiteList(new ArrayList<>(Arrays.asList(urls)));
        return () -> config;
    }

    @Test
    public void aHostOfTheWhiteListedBaseUrlsPassesAndOthersAreFiltered() {
        INetFilter filter = whiteList("https://hk-api.comic.example/", "https://www.comic-web.example/");
        // A request's host is matched against the hosts of the listed base URLs.
        assertFalse(NetFilterManager.INSTANCE.shouldFilter("hk-api.comic.example", filter));
        assertFalse(NetFilterManager.INSTANCE.shouldFilter("www.comic-web.example", filter));
        assertTrue(NetFilterManager.INSTANCE.shouldFilter("tracker.other.example", filter));
    }

    @Test
    public void anEnabledEmptyWhiteListFiltersEverythingAndNoConfigFiltersNothing() {
        // An enabled but empty list filters every host; a null config filters none.
        assertTrue(NetFilterManager.INSTANCE.shouldFilter("hk-api.comic.example", whiteList()));
        assertFalse(NetFilterManager.INSTANCE.shouldFilter("hk-api.comic.example", () -> null));
    }
}
