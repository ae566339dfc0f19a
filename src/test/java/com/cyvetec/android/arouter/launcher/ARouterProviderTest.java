package com.cyvetec.android.arouter.launcher;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cyvetec.android.arouter.facade.service.SerializationService;
import com.cyvetec.client.library.danmakuapi.manager.DanmukuDebug;
import com.cyvetec.comic.danmaku.manager.DanmakuDebugImpl;
import com.cyvetec.library.arch.route.JSONParserService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Services are found through the app's generated route tables (ARouter$$Providers$$...). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ARouterProviderTest {

    @Test
    public void aServiceOfTheRouteTablesResolvesToOneSharedProvider() {
        // Each test initialises the router itself, so either one can run alone.
        ARouter.getInstance().init(new ARouterConfig(RuntimeEnvironment.getApplication()));
        Object parser = ARouter.getInstance().navigation(SerializationService.class);
        // The message shows what was returned when the check fails.
        assertTrue(String.valueOf(parser), parser instanceof JSONParserService);
        // A second lookup must return the same instance, so providers are created once and then
        // reused.
        assertSame(parser, ARouter.getInstance().navigation(SerializationService.class));
        assertTrue(ARouter.getInstance().navigation(DanmukuDebug.class) instanceof DanmakuDebugImpl);
    }

    @Test
    public void aServiceWithNoRouteGivesNull() {
        ARouter.getInstance().init(new ARouterConfig(RuntimeEnvironment.getApplication()));
        // Runnable has no route, so the lookup gives null instead of throwing.
        assertNull(ARouter.getInstance().navigation(Runnable.class));
    }
}
