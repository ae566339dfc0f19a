package com.cyvetec.comic.network;

import static org.junit.Assert.assertEquals;

import com.cyvetec.app.accelertor.AcceleratorConfig;
import com.dordero.asia.fareast.ShadowMMKV;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The network-environment setting: under the mock env with a mock host, every host the app names goes to that host. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MockHostTest {

    @Test
    public void everyHostGoesToTheMockHostUnderTheMockEnv() {
        // The environment status is set first; the mock host is applied under it.
        NetWorkEnvHelper.INSTANCE.applyNetStatus(3);
        NetWorkEnvHelper.INSTANCE.applyMockHost("http://127.0.0.1:8931/");
        // entries with a mock host of their own, with staging hosts only, with a product host only
        for (DomainConfig config : new DomainConfig[]{DomainConfig.SOCIAL_API, DomainConfig.SERVER_API, DomainConfig.WEB_RES_CACHE}) {
            assertEquals("http://127.0.0.1:8931/", config.getBaseUrl());
        }
        // The accelerator follows the mock host too. The host maps to itself, is the only
        // whitelisted host, and the network check goes to /network_check on it.
        AcceleratorConfig accelerator = AcceleratorConfig.load();
        assertEquals(Collections.singletonMap("127.0.0.1", "127.0.0.1"), accelerator.ipMap);
        assertEquals(Collections.singletonList("127.0.0.1"), accelerator.whiteList);
        assertEquals("http://127.0.0.1:8931/network_check", accelerator.networkCheckUrl);
    }

    @Test
    public void theWebResourceCacheConfigComesFromItsOwnHost() {
        NetWorkEnvHelper.INSTANCE.applyNetStatus(0);
        // The web resource cache URL comes from its own host, not from the server API's.
        assertEquals("https://appcache.comic.example/", new NetEnvironmentService().getWebUrl());
    }
}
